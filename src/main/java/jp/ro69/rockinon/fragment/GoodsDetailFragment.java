package jp.ro69.rockinon.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import jp.ro69.rockinon.HUDActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Goods;
import jp.ro69.rockinon.db.GoodsFavorite;
import jp.ro69.rockinon.db.GoodsGenre;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.GoodsNumberRenderer;
import jp.ro69.rockinon.utility.Share;
import jp.braravel.GA;

/**
 * Shows one Goods record, looked up by the code in the "goods" argument, and redraws itself
 * whenever the Realm it opened reports a change.
 */
public class GoodsDetailFragment extends FragmentBase implements RealmChangeListener, View.OnClickListener {

    private Realm realm;
    private Goods goods;
    private Handler handler;

    @InjectView(R.id.textView)
    TextView textView;

    @InjectView(R.id.shareButton)
    Button shareButton;

    @InjectView(R.id.imageView)
    ImageView imageView;

    @InjectView(R.id.nameTextView)
    TextView nameTextView;

    @InjectView(R.id.sizeTextView)
    TextView sizeTextView;

    @InjectView(R.id.priceTextView)
    TextView priceTextView;

    @InjectView(R.id.annotationTextView)
    TextView annotationTextView;

    @InjectView(R.id.favoriteLayout)
    LinearLayout favoriteLayout;

    @InjectView(R.id.favoriteTextView)
    TextView favoriteTextView;

    @InjectView(R.id.favoriteIconView)
    ImageView favoriteIconView;

    @InjectView(R.id.favoriteButtonView)
    ImageView favoriteButtonView;

    @InjectView(R.id.sizetableImageView)
    ImageView sizetableImageView;

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's UI should be attached to.  The fragment should not add the view itself,
     *                  but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_detail, container, false);
        ButterKnife.inject(this, view);

        // Setup screen
        favoriteLayout.setOnClickListener(this);
        updateDisplay();

        return view;
    }

    /**
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Realm lives from onCreate to onDestroy, so it outlasts any rebuild of the view. The
        // listener makes favorite writes from onClick refresh the screen.
        realm = Database.open(getActivity());
        realm.addChangeListener(this);
    }

    /**
     * Called when the fragment is no longer in use.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is removed before the Realm is closed, so no change callback can reach a
        // closed Realm.
        realm.removeChangeListener(this);
        Database.close(realm);
        realm = null;
    }

    /**
     * Called when the fragment is visible to the user.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Until the first onStart the handler is null, and onChange drops any changes in that
        // window.
        handler = new Handler();
    }

    /**
     * Called when the fragment is visible to the user and actively running.
     */
    @Override
    public void onResume() {
        super.onResume();
        // goods is set by updateDisplay in onCreateView, which runs before onResume.
        GA.trackPage("goods_detail", goods.getName(), "", "");
    }

    // Back button
    @OnClick(R.id.backButton)
    void backButtonAction(View buttonView) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    // Update view
    private void updateDisplay() {
        // The argument holds the goods code. getInt gives 0 when the key is absent.
        int code = getArguments().getInt("goods");
        goods = realm.where(Goods.class).equalTo("code", code).findFirst();

        // Screen Info
        Bitmap img = Goods.getImage(getActivity(), goods);
        if (img != null) {
            imageView.setImageBitmap(img);
        } else {
            imageView.setImageResource(R.mipmap.goods_thumb_placeholder);
        }

        nameTextView.setText(getGoodsTitle(goods.getName(), goods.getItemNumber()));
        if (goods.getSize().isEmpty()) {
            sizeTextView.setVisibility(View.GONE);
        } else {
            sizeTextView.setText(goods.getSize());
        }
        priceTextView.setText(Goods.getPriceString(goods));
        if (goods.getSupplement_info().isEmpty()) {
            annotationTextView.setVisibility(View.GONE);
        } else {
            annotationTextView.setText(goods.getSupplement_info());
        }

        // Size table
        GoodsGenre genre = Goods.getGenre(realm, goods);
        if (genre == null) {
            sizetableImageView.setVisibility(View.GONE);
        } else {
            // The size table is laid out only once the view has a width. The listener removes
            // itself, so the scaling runs once for each updateDisplay call. Returning true lets
            // that frame draw.
            ViewTreeObserver observer = sizetableImageView.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    sizetableImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    updateContentsScale();
                    return true;
                }
            });
        }

        // Favorite
        GoodsFavorite favorite = GoodsFavorite.get(realm, goods);
        if (favorite != null) {
            // Registered
            favoriteIconView.setImageResource(R.drawable.foodgoods_detail_icon_favorite_after);
            favoriteIconView.setSelected(true);
            favoriteTextView.setText(R.string.remove_favorite);
            favoriteButtonView.setImageResource(R.drawable.goods_detail_icon_remove);
        } else {
            // Yet
            favoriteIconView.setImageResource(R.drawable.foodgoods_detail_icon_favorite_before);
            favoriteIconView.setSelected(false);
            favoriteTextView.setText(R.string.add_favorite);
            favoriteButtonView.setImageResource(R.drawable.goods_detail_icon_add);
        }
    }

    private void updateContentsScale() {
        // The pre-draw callback can arrive after the fragment has detached. The image is loaded
        // only while an activity is present.
        if (null == getActivity()) {
            return;
        }
        GoodsGenre genre = Goods.getGenre(realm, goods);
        Bitmap bmp = GoodsGenre.getImage(getActivity(), genre);
        sizetableImageView.setImageBitmap(bmp);

        // With no bitmap, the image is cleared and the layout height stays as it was.
        if (bmp == null) {
            return;
        }
        // The cast assumes the size table's parent is a LinearLayout.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) sizetableImageView.getLayoutParams();

        // Scale the height so the image keeps its aspect ratio at the view's width.
        float ratio = (float)sizetableImageView.getWidth()/(float)bmp.getWidth();
        p.height = (int) ((float)bmp.getHeight() * ratio);
        sizetableImageView.setLayoutParams(p);
    }

    /**
     * The callback to be invoked when this Realm changes.
     *
     * @param element The Realm that changed.
     */
    @Override
    public void onChange(Object element) {
        if (handler != null) {
            // Posting moves the redraw out of the change callback, onto the thread where onStart
            // made the handler. It runs after the current transaction work returns.
            handler.post(this::updateDisplay);
        }
    }

    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Favorite check button
            case R.id.favoriteLayout:
                String action;
                // The existence check and the add or remove share one transaction, so the toggle
                // acts on the state it read. The commit fires onChange, and that redraws the
                // favorite row.
                realm.beginTransaction();
                if (GoodsFavorite.get(realm, goods) != null) {
                    // Unregister goods
                    GoodsFavorite.remove(realm, goods.getCode());
                    HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.remove_favorite_finished));
                    action = "fav_remove";
                } else {
                    // Register goods
                    GoodsFavorite.add(realm, goods.getCode());
                    HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.add_favorite_finished));
                    action = "fav_add";

                }
                realm.commitTransaction();

                final String label = goods.getName();
                // The event is sent only when the goods has a non-empty name.
                if (!TextUtils.isEmpty(label)) {
                    GA.trackEvent("goods", action, label, null);
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.shareButton)
    public void onShare(View btnShare) {
        String itemNumber = Integer.toString(goods.getItemNumber());
        String goodsName = goods.getNameWoCopyright();
        if (goodsName == null || goodsName.isEmpty()) goodsName = goods.getName();
        String message = getString(R.string.share_goods, itemNumber, goodsName);
        String urlStr = getString(R.string.share_goods_url);
        Share.share(getActivity(), message, urlStr, getString(R.string.twitter_hash_tag), null);

        GA.trackEvent("goods", "share", null, null);
    }

    private SpannableString getGoodsTitle(String title, int itemCode)
    {
        // The leading "○" is a one-character slot. The item-number icon covers range 0..1, so the
        // title text starts at index 2.
        String str = "○ " + title;
        SpannableString goodsTitle = new SpannableString(str);

        // Goods itemcode
        Bitmap itemCodeIcon = GoodsNumberRenderer.render(getActivity(), itemCode);
        ImageSpan imageSpan = new ImageSpan(getActivity(), itemCodeIcon, ImageSpan.ALIGN_BASELINE);
        // INCLUSIVE_EXCLUSIVE: text inserted at the start joins the span, text inserted after it
        // does not.
        goodsTitle.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return goodsTitle;
    }
}
