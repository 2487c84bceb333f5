/*
 * Shows one food shop as a list: a header row with the food pager and the area and favorite
 * controls, one row per food, and an optional official-site link row. onCreate opens a Realm and
 * loads the shop, its area and its foods from the code in the "shop" argument. onCreateView builds
 * the adapter that reads those fields, and onStart creates the Handler that onChange needs before
 * it can post a reload. Clicks from the share button and from the header and footer views all
 * arrive in onClick, which opens the web or map screen, toggles the favorite or builds a share
 * message. onDestroy drops queued reloads and closes the Realm.
 */
package jp.ro69.rockinon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import jp.ro69.rockinon.FoodMapActivity;
import jp.ro69.rockinon.HUDActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.WebViewActivity;
import jp.ro69.rockinon.db.Food;
import jp.ro69.rockinon.db.FoodArea;
import jp.ro69.rockinon.db.FoodFavorite;
import jp.ro69.rockinon.db.FoodShop;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.Share;
import jp.ro69.rockinon.view.DetailLinkCell;
import jp.ro69.rockinon.view.FoodshopDetailFoodCell;
import jp.ro69.rockinon.view.FoodshopDetailHeaderCell;
import jp.braravel.GA;

/**
 * The fragment is the click listener for the views its rows build and the Realm change listener,
 * so committed writes, including its own favorite toggle, lead to a reload.
 */
public class FoodShopDetailFragment extends FragmentBase implements View.OnClickListener, RealmChangeListener {

    @InjectView(R.id.listView)
    ListView listView;

    @InjectView(R.id.shareButton)
    Button shareButton;

    /**
     * getActivity is null once the fragment is detached, so there is nothing to finish then.
     */
    @OnClick(R.id.backButton)
    void backButtonAction(View view) {
        if (getActivity()!=null)
            getActivity().finish();
    }

    /**
     * Opened in onCreate and nulled in onDestroy; every query and the favorite transaction use it.
     */
    private Realm realm;
    /**
     * Null until onStart, so change notices that arrive earlier trigger no reload.
     */
    private Handler handler;
    /**
     * shop, area and foods are replaced together on each reload, and the adapter and onShare read
     * whatever set is current.
     */
    private FoodShop shop;
    private FoodArea area;
    private RealmResults<Food> foods;
    private Adapter adapter;
    /**
     * Set when getView binds row 0; onShare reads the pager's position from it.
     */
    private FoodshopDetailHeaderCell header;
    private DetailLinkCell footer;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_foodshop_detail, container, false);
        ButterKnife.inject(this, rootView);

        adapter = new Adapter();
        listView.setAdapter(adapter);
        shareButton.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before onCreateView, so shop and foods are loaded before the adapter first reads
        // them.
        realm = Database.open(getActivity());
        realm.addChangeListener(this);

        Bundle args = getArguments();
        // The caller must pass the shop code under "shop"; each reload reads the same key again.
        int shopCode = args.getInt("shop");
        shop = realm.where(FoodShop.class).equalTo("code", shopCode).findFirst();
        area = FoodShop.getArea(realm, shop.getAreaCode());
        foods = FoodShop.getFoods(realm, shop.getCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Reloads still posted by onChange would read the closed Realm.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        // The listener is removed before the Realm is closed so that no notice arrives for a
        // closed instance.
        realm.removeChangeListener(this);
        Database.close(realm);
        realm = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Handler() binds to the looper of the calling thread, which here is the thread that runs
        // the fragment's lifecycle callbacks.
        handler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view labelled with the shop's name on each resume.
        GA.trackPage("foods_detail", shop.getName(), "", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Footer row: opens the shop's official site in the in-app web view, with the same
            // title as the footer label.
            case R.id.showWebsiteLayout: {
                String urlString = shop.getUrlString();
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", urlString);
                intent.putExtra("title", getString(R.string.foods_detail_official_site));
                startActivity(intent);
                break;
            }
            // Header button: opens the map screen for this shop.
            case R.id.areaButton: {
                Intent intent = new Intent(getActivity(), FoodMapActivity.class);
                intent.putExtra("shop", shop.getCode());
                startActivity(intent);
                break;
            }
            case R.id.favoriteLayout: {
                String categoryStr = null;
                // The lookup and the add or remove share one transaction, so the toggle is one
                // write; its commit can notify onChange, which reposts a reload.
                realm.beginTransaction();
                if (FoodFavorite.get(realm, shop.getCode()) != null) {
                    FoodFavorite.remove(realm, shop.getCode());
                    HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.remove_favorite_finished));
                    categoryStr = "fav_remove";
                } else {
                    FoodFavorite.add(realm, shop.getCode());
                    HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.add_favorite_finished));
                    categoryStr = "fav_add";
                }
                realm.commitTransaction();
                String str = shop.getName();
                // The event, labelled fav_add or fav_remove, is sent only when the shop has a
                // name.
                if (!TextUtils.isEmpty(str))
                    GA.trackEvent("foods", categoryStr, str, null);

                break;
            }
            case R.id.shareButton: {

                onShare();
                break;
            }
        }
    }

    private void onShare() {

        // Pager page i shows foods.get(i). This needs the header row to have been bound by getView.
        // A shop without foods shares an empty food name.
        Food food = foods.isEmpty() ? null : foods.get(header.viewPager.getCurrentItem());
        String foodName = (food != null) ? food.getName() : "";

        // shopCode stays empty for shops that FoodShop.isMinatoya accepts and for a missing or
        // negative map number; map number 12 gives "12".
        String shopCode = "";
        if (!FoodShop.isMinatoya(shop)) {
            Integer n = shop.getMapNumber();
            if (n!=null && n>=0) {
                shopCode = Integer.toString(n);
            }
        }
        String urlPath = area.getPath();
        String anchor = area.getAnchor();
        String share = "";
        String shareUrl = "";
        String hash = getString(R.string.twitter_hash_tag);
        // CDJ keeps the area's own anchor and passes shopCode as an extra format argument. The
        // default branch formats with one argument fewer.
        switch (Config.getSharedInstance().getFesType()) {
            case CDJ:
                share = getString(R.string.share_food_shop, shop.getName(), foodName, urlPath, anchor, shopCode);
                shareUrl = getString(R.string.share_food_shop_url, urlPath, anchor, shopCode);
                break;
            // JJ and the default branch build the anchor as "F" plus shopCode, so 12 gives "F12"
            // and an empty code gives "F"; the default branch uses "minatoya" instead for shops
            // that isMinatoya accepts.
            case JJ:
                anchor = String.format("F%s", shopCode);
                share = getString(R.string.share_food_shop, shop.getName(), foodName, urlPath, anchor, shopCode);
                shareUrl = getString(R.string.share_food_shop_url, urlPath, anchor, shopCode);
                break;
            default:
                if (FoodShop.isMinatoya(shop))
                    anchor = "minatoya";
                else
                    anchor = String.format("F%s", shopCode);
                share = getString(R.string.share_food_shop, shop.getName(), foodName, urlPath, anchor);
                shareUrl = getString(R.string.share_food_shop_url, urlPath, anchor);
                break;
        }
        // Hands the message, link and hashtag to the shared share helper; the share event is
        // recorded after it.
        Share.share(getActivity(), share, shareUrl, hash, null);
        GA.trackEvent("foods", "share", null, null);

    }

    @Override
    public void onChange(Object element) {

        // Posting defers the reload to the handler's queue instead of running it inside the
        // notification itself.
        if (handler!=null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The queries run again from the argument code rather than from the old shop
                    // object, and the adapter then redraws every row from the new results.
                    shop = realm.where(FoodShop.class).equalTo("code", getArguments().getInt("shop")).findFirst();
                    area = FoodShop.getArea(realm, shop.getAreaCode());
                    foods = FoodShop.getFoods(realm, shop.getCode());

                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Serves the rows from the fragment's current shop and foods. Header and footer are told apart
     * from food rows by getItem returning null.
     */
    private class Adapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row 0 is the header and rows 1 to foods.size() are foods; a footer row is added only
            // when the shop has a URL. 3 foods with a URL give 5 rows, and without one they give
            // 4.
            int count = foods.size()+1;
            String urlString = shop.getUrlString();
            if (!urlString.isEmpty())
                ++count;

            return count;
        }

        @Override
        public Object getItem(int i) {

            Object object = null;
            // Shifts past the header; header and footer positions fall outside foods and give
            // null.
            int n = i-1;
            if (n>=0 && n<foods.size())
                object = foods.get(n);

            return object;
        }

        @Override
        public long getItemId(int i) {

            Food food = (Food)getItem(i);
            // Header and footer rows get id 0.
            return (food!=null)?food.getCode():0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int i) {
            // No row is selectable; clicks come only from the listeners set on views inside the
            // header and footer.
            return false;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout cell = null;
            Food food = (Food)getItem(position);
            // A food row reuses a recycled view only when it is already a food cell; otherwise it
            // inflates a new one.
            if (food!=null) {
                FoodshopDetailFoodCell foodCell = null;
                if (convertView instanceof FoodshopDetailFoodCell) {
                    foodCell = (FoodshopDetailFoodCell) convertView;
                } else {
                    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                    foodCell = (FoodshopDetailFoodCell) inflater.inflate(R.layout.cell_foodshop_food, parent, false);
                }
                foodCell.set(food);
                cell = foodCell;
            } else {
                // Position 0 is the header; any other position without a food is the footer.
                if (position==0) {
                    if (convertView instanceof FoodshopDetailHeaderCell) {
                        header = (FoodshopDetailHeaderCell) convertView;
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                        header = (FoodshopDetailHeaderCell) inflater.inflate(R.layout.cell_foodshop_header, parent, false);
                    }
                    // The listeners are set again on every bind, recycled views included.
                    header.areaButton.setOnClickListener(FoodShopDetailFragment.this);
                    header.favoriteLayout.setOnClickListener(FoodShopDetailFragment.this);

                    // pager keeps a 375:280 aspect ratio at full list width
                    int width = parent.getWidth();
                    int height = (int) (width / 375.0f * 280.0f);
                    header.viewPager.setLayoutParams(new FrameLayout.LayoutParams(width, height));

                    // Binds the pager and the header controls to the latest shop, area and foods.
                    header.set(realm, shop, area, foods);
                    cell = header;
                } else {
                    if (convertView instanceof DetailLinkCell) {
                        footer = (DetailLinkCell) convertView;
                    } else {
                        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                        footer = (DetailLinkCell) inflater.inflate(R.layout.cell_detail_link, parent, false);
                    }

                    // The footer label reuses the title that the web view is given when the footer
                    // row opens the site.
                    footer.titleView.setText(R.string.foods_detail_official_site);
                    footer.showWebsiteLayout.setOnClickListener(FoodShopDetailFragment.this);
                    cell = footer;
                }
            }

            return cell;
        }
    }
}
