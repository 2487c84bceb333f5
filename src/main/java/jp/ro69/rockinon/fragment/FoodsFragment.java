/*
 * Shows food shops from the Realm database in a list with sticky area headers, in one of three
 * modes chosen by fragment arguments: all shops (with a map cell and a genre filter), favorites
 * only, or a single area. onCreate opens Realm and reads the mode before onCreateView inflates the
 * views and decides which buttons appear. Every refresh goes through updateDisplay, which replaces
 * the inner Adapter with one built for the current genre and mode. Refreshes come from the genre
 * dialog's notification, the update notification and Realm change callbacks. selectedGenreCode
 * carries the chosen genre between them.
 */
package jp.ro69.rockinon.fragment;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.FoodMapActivity;
import jp.ro69.rockinon.FoodShopDetailActivity;
import jp.ro69.rockinon.FoodsActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.FoodArea;
import jp.ro69.rockinon.db.FoodGenre;
import jp.ro69.rockinon.db.FoodShop;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.FoodHeaderCell;
import jp.ro69.rockinon.view.FoodMapCell;
import jp.ro69.rockinon.view.FoodShopCell;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;
import jp.braravel.Utility;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FoodsFragment extends FragmentBase implements AdapterView.OnItemClickListener, NotificationCenter.Observer, RealmChangeListener {
    /**
     * Other components post this name through NotificationCenter to make the list rebuild with the
     * currently selected genre.
     */
    public static String updateDisplayNotificationName = "FoodsFragmentUpdateDisplayNotificationName";

    /**
     * Replaced on every updateDisplay; the click handlers and onChange read whichever adapter is
     * current.
     */
    private Adapter adapter;

    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.menuButton)
    Button menuButton;
    @InjectView(R.id.listView)
    StickyListHeadersListView listView;
    @InjectView(R.id.favoriteButton)
    Button favoriteButton;
    @InjectView(R.id.closeButton)
    Button closeButton;
    @InjectView(R.id.backButton)
    ImageButton backButton;

    private Realm realm;
    /**
     * favoriteMode and foodArea are set once in onCreate from the arguments and together pick the
     * mode; isShowsMap and the visibility rules depend on both.
     */
    private boolean favoriteMode = false;
    private FoodArea foodArea;
    /**
     * Genre filter kept across refreshes; 0 means no filter, so every shop is listed.
     */
    private int selectedGenreCode = 0;

    /**
     * Created in onCreateView, so updates requested from another thread before then are dropped;
     * onDestroy clears its pending posts.
     */
    private Handler updateHandler = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_foods, container, false);
        ButterKnife.inject(this, view);

        updateHandler = new Handler();

        // With no mode set, the menu and favorite buttons show and the title hides. Favorite mode
        // shows the title and close button. Area mode shows the title and the back row. Favorite
        // mode with an area shows only the title.
        menuButton.setVisibility(favoriteMode == false && foodArea == null ? View.VISIBLE : View.GONE);
        favoriteButton.setVisibility(favoriteMode == false && foodArea == null ? View.VISIBLE : View.GONE);
        textView.setVisibility(favoriteMode == false && foodArea == null ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(favoriteMode == true && foodArea == null ? View.VISIBLE : View.GONE);
        // The back button shares its cell with its word.
        ((View) backButton.getParent()).setVisibility(favoriteMode == false && foodArea != null ? View.VISIBLE : View.GONE);

        if (favoriteMode) {
            textView.setText(R.string.food_list_favorite_foods);
        } else if (foodArea != null) {
            textView.setText(foodArea.getName());
        }

        listView.setOnItemClickListener(this);

        // Builds the first, unfiltered list; onCreateView runs on the main thread, so this happens
        // synchronously.
        updateDisplay(0);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onCreate runs before onCreateView, so realm, favoriteMode and foodArea are ready when
        // the views are set up.
        realm = Database.open(getActivity());
        realm.addChangeListener(this);

        if (getArguments() != null) {
            favoriteMode = getArguments().getBoolean("favoriteMode");

            // A missing area argument reads as 0; foodArea is then whichever FoodArea has that
            // code, or null if none, and null means no area mode.
            int areaCode = getArguments().getInt("area", 0);
            foodArea = realm.where(FoodArea.class).equalTo("code", areaCode).findFirst();
        }

        // Each observer added here is removed in onDestroy.
        NotificationCenter.getDefaultCenter().addObserver(FoodGenreSelectDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(updateDisplayNotificationName, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotificationCenter.getDefaultCenter().removeObserver(FoodGenreSelectDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(updateDisplayNotificationName, this);

        // The listener and the updates it has posted are removed before closing, so no change
        // reaches a closed Realm.
        if (updateHandler != null) updateHandler.removeCallbacksAndMessages(null);
        realm.removeChangeListener(this);
        Database.close(realm);
        realm = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        GATrackPageFoods();
    }

    /**
     * Does nothing if the fragment is no longer attached to an activity.
     */
    @OnClick(R.id.backButton)
    void backButtonAction(View v) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Favorite takes precedence over area when both are set, and all is used otherwise. The page
     * is tracked from onResume, so each return to the screen counts.
     */
    private void GATrackPageFoods() {
        String label = "all";
        if (favoriteMode) {
            label = "favorite";
        } else if (foodArea != null) {
            label = "area";
        }

        GA.trackPage("foods_list", label, "", "");
    }

    // 食事屋さんのセルがタップされた
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The map row yields null from getItem, so only shop rows reach the detail screen, which
        // receives the shop code.
        Object item = adapter.getItem(position);

        // 食事屋さんのセルか
        if (item instanceof FoodShop) {
            Intent intent = new Intent(getActivity(), FoodShopDetailActivity.class);
            intent.putExtra("shop", ((FoodShop) item).getCode());
            startActivity(intent);
        }
    }

    /**
     * The dialog opens with the current adapter's genre preselected and reports the choice through
     * its notification, handled in receiveNotification.
     */
    @OnClick(R.id.menuButton)
    public void onMenuButtonAction(Button button) {
        // 絞り込みウィンドウを表示
        DialogFragment dialog = new FoodGenreSelectDialogFragment();
        Bundle args = new Bundle();
        args.putInt("genre", adapter.getGenreCode());
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "FoodGenreSelectDialogFragment");

        GA.trackPage("foods_list", "genre", "", "");
    }

    @OnClick(R.id.favoriteButton)
    public void onFavoriteButtonAction(Button button) {
        // Opens a new FoodsActivity with the favoriteMode extra instead of switching this list in
        // place.
        Intent intent = new Intent(getActivity(), FoodsActivity.class);
        intent.putExtra("favoriteMode", true);
        startActivity(intent);
    }

    @OnClick(R.id.closeButton)
    public void onCloseButtonAction(Button button) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void receiveNotification(String event, Object sender, Bundle userInfo) {
        // ジャンルが選択された
        if (event.equals(FoodGenreSelectDialogFragment.notificationName)) {
            // A missing genre reads as 0, which clears the filter; the code is stored so later
            // refreshes keep it.
            int code = userInfo.getInt("genre", 0);
            selectedGenreCode = code;
            updateDisplay(code);
        } else if (event.equals(updateDisplayNotificationName)) {
            updateDisplay(selectedGenreCode);
        }
    }

    /**
     * Builds a fresh Adapter from Realm and sets the menu button to the genre's name, falling back
     * to the all-shops string when no genre has that code. Views may only be touched on the main
     * thread, so off it the work is posted through updateHandler. getActivity() must be non-null
     * here.
     */
    private void updateDisplay(Integer genreCode) {
        Runnable runnable = () -> {
            adapter = new Adapter(genreCode, favoriteMode);
            listView.setAdapter(adapter);

            FoodGenre genre = realm.where(FoodGenre.class).equalTo("code", genreCode).findFirst();

            if (genre != null) {
                menuButton.setText(genre.getName());
            } else {
                menuButton.setText(R.string.food_list_all_food_shops);
            }
        };

        if (Thread.currentThread().equals(getActivity().getMainLooper().getThread())) {
            runnable.run();
        } else if (updateHandler != null) {
            updateHandler.post(runnable);
        }
    }

    @Override
    public void onChange(Object element) {
        // Remember Index & Offset
        ListView lv = listView.getWrappedList();
        // Example: with row 5 first on screen and its top 40 px above the padding, position is 5
        // and offset is -40. setSelectionFromTop then puts row 5 back at -40 after the rebuild. An
        // empty list gives offset 0.
        int position = lv.getFirstVisiblePosition();
        View firstRow = lv.getChildAt(0);
        int offset = (firstRow == null) ? 0 : firstRow.getTop() - lv.getPaddingTop();

        if (favoriteMode) { // お気に入りモードは、画面描き直し
            updateDisplay(selectedGenreCode);
        } else { // 通常モード: the chosen genre stays
            updateDisplay(selectedGenreCode);
        }

        adapter.notifyDataSetChanged();

        // Restore Index & Offset
        listView.setSelectionFromTop(position, offset);
    }

    /**
     * Shop rows are backed by two parallel lists: items[i] is a shop and areas[i] is its area,
     * always added together so the indexes match. When isShowsMap is true, a map cell takes
     * position 0 and every shop position shifts by one.
     */
    class Adapter extends BaseAdapter implements StickyListHeadersAdapter, View.OnClickListener {
        private List<FoodShop> items;
        private List<FoodArea> areas;
        private int genreCode;
        private boolean favoriteMode;

        Adapter(int genreCode, boolean favoriteMode) {
            super();

            this.genreCode = genreCode;
            this.favoriteMode = favoriteMode;

            this.items = new ArrayList<>();
            this.areas = new ArrayList<>();

            // Favorite shops keep the order Database returns; a shop whose area cannot be found is
            // left out of both lists.
            if (favoriteMode) {
                List<FoodShop> shops = Database.allFavoriteFoodShops(realm);

                for (FoodShop shop : shops) {
                    FoodArea area = FoodShop.getArea(realm, shop.getAreaCode());
                    if (area == null) {
                        continue;
                    }

                    this.items.add(shop);
                    this.areas.add(area);
                }
            } else {
                FoodArea[] foodAreas;

                // Area mode lists only the chosen area; otherwise every area is listed, sorted by
                // order.
                if (foodArea != null) {
                    foodAreas = new FoodArea[]{foodArea};
                } else {
                    // 食エリアリスト (固定順)
                    RealmResults<FoodArea> results = FoodsFragment.this.realm.where(FoodArea.class).findAllSorted("order");
                    foodAreas = results.toArray(new FoodArea[0]);
                }

                for (FoodArea area : foodAreas) {
                    // エリアの食事屋さんリスト (固定順)
                    RealmResults<FoodShop> results = realm
                            .where(FoodShop.class)
                            .equalTo("areaCode", area.getCode())
                            .findAllSorted("order");

                    if (results.size() > 0) {
                        for (FoodShop shop : results) {
                            // Example: with genreCode 3, a shop is kept only if 3 is among its
                            // genre codes; genreCode 0 keeps every shop.
                            if (genreCode == 0 || FoodShop.getGenreCodes(shop).contains(genreCode)) { // ALL or 指定ジャンル
                                this.items.add(shop);
                                this.areas.add(area);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public int getViewTypeCount() {
            // The map cell is its own view type, so recycled views are never mixed between map and
            // shop cells.
            return isShowsMap() ? 2 : 1;
        }

        @Override
        public int getCount() {
            int count = items.size();

            // 地図セル分+1
            if (isShowsMap()) {
                count++;
            }
            return count;
        }

        /**
         * The map row has no item, so position 0 gives null. Shop rows shift back by one: with 3
         * shops the count is 4, and position 2 gives items[1].
         */
        @Override
        public Object getItem(int position) {
            if (isShowsMap() == false) {
                return items.get(position);
            }
            return position == 0 ? null : items.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            if (isShowsMap() == false) {
                return items.get(position).getCode();
            }
            // The map row gets id 0; shop rows use the shop code.
            return position == 0 ? 0 : items.get(position - 1).getCode();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;

            if (isShowsMap() && position == 0) {
                FoodMapCell cell;
                // A recycled view is reused only when it is of the right cell class; otherwise a
                // new one is inflated.
                if (convertView instanceof FoodMapCell) {
                    view = cell = (FoodMapCell) convertView;
                } else {
                    cell = (FoodMapCell) LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_map, parent, false);
                    view = cell;
                }
                // The adapter itself is the map's click listener, so onClick below handles taps on
                // its areas.
                cell.set(parent.getWidth(), this);

            } else {
                int index = isShowsMap() ? position - 1 : position;
                FoodShopCell cell;

                if (convertView instanceof FoodShopCell) {
                    view = cell = (FoodShopCell) convertView;
                } else {
                    cell = (FoodShopCell) LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_shop, parent, false);
                    view = cell;
                }

                final FoodShop item = items.get(index);
                FoodArea area = areas.get(index);

                // The cell width is the list width minus Utility.dip2px(18 * 2), split in three.
                // Example: a 1080 px list with a 108 px result gives 324.
                cell.set(realm, item, area, (listView.getWidth() - Utility.dip2px(18 * 2, getActivity())) / 3);
                // Each bind installs a fresh listener capturing this row's shop, so a recycled
                // cell opens the map for the shop it now shows.
                cell.areaButton.setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), FoodMapActivity.class);
                    intent.putExtra("shop", item.getCode());
                    startActivity(intent);
                });
            }

            return view;
        }

        @Override
        public int getItemViewType(int position) {
            // Shop rows are type 1 only when the map takes type 0; without the map every row is
            // type 0, matching getViewTypeCount.
            if (isShowsMap() && position != 0) {
                return 1;
            }
            return 0;
        }

        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {
            // The map row gets an empty header view; other positions are shifted so they index
            // areas.
            if (isShowsMap()) {
                if (position == 0) {
                    return new View(parent.getContext());
                } else {
                    position--;
                }
            }

            FoodHeaderCell cell;
            View view;

            if (convertView instanceof FoodHeaderCell) {
                view = cell = (FoodHeaderCell) convertView;
            } else {
                cell = (FoodHeaderCell) LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_food_header, parent, false);
                view = cell;
            }

            FoodArea area = areas.get(position);
            cell.set(area);

            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // Headers are grouped by these ids, so consecutive rows with the same area code share
            // one header, and the map row gets id 0.
            if (isShowsMap()) {
                if (position == 0)
                    return 0;
                else {
                    position--;
                }
            }
            return areas.get(position).getCode();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // The map row cannot be selected as a list item; its taps go through the cell's own
            // views instead.
            return isShowsMap() == false;
        }

        @Override
        public boolean isEnabled(int position) {
            return isShowsMap() == false || position != 0;
        }

        /**
         * The map appears only in the unfiltered all-shops mode: genre 0, not favorites, and no
         * area.
         */
        public boolean isShowsMap() {
            return getGenreCode() == 0 && isFavoriteMode() == false && foodArea == null;
        }

        public int getGenreCode() {
            return genreCode;
        }

        public boolean isFavoriteMode() {
            return favoriteMode;
        }

        /**
         * エリアへ
         */
        @Override
        public void onClick(View v) {
            // Several view ids map to the same area code, such as hungry and hallRight both to 1.
            // An id not listed leaves 0, so nothing opens.
            int area = 0;
            switch (v.getId()) {
                case R.id.hungry:
                    area = 1;
                    break;
                case R.id.hallRight:
                    area = 1;
                    break;
                case R.id.mori:
                    area = 2;
                    break;
                case R.id.hallCenter:
                    area = 2;
                    break;
                case R.id.chaya:
                    area = 3;
                    break;
                case R.id.komorebi:
                    area = 4;
                    break;
                case R.id.paku:
                    area = 5;
                    break;
                case R.id.hillside:
                    area = 6;
                    break;
                case R.id.hallLeft:
                    area = 3;
                    break;
                case R.id.hitachi:
                    area = 7;
                    break;
            }

            // Opens a new FoodsActivity with the area code as the area extra.
            if (area > 0 && getActivity() != null) {
                Intent intent = new Intent(getActivity(), FoodsActivity.class);
                intent.putExtra("area", area);
                startActivity(intent);
            }
        }
    }
}
