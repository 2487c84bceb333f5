/*
 * Binds goods to a two-slot row using a Realm the caller holds. The slot layouts and their image
 * views are found in onFinishInflate; each image is looked up inside its own slot because both use
 * the id imageView. set fills the first slot from item 0 and the second from item 1 when there is
 * one, through a private overload that binds a single slot.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;

import java.util.List;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Goods;
import jp.ro69.rockinon.db.GoodsFavorite;

/**
 * A row of the goods list: two items side by side, each with its image, name, price and
 * favourite mark. The second half is hidden when the row has one item.
 */
public class GoodsCell extends LinearLayout {
    public ImageView imageView1;
    public ImageView imageView2;
    public View layout1;
    public View layout2;

    public GoodsCell(Context context) {
        super(context);
    }

    public GoodsCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        layout1 = findViewById(R.id.startLayout);
        layout2 = findViewById(R.id.endLayout);
        imageView1 = (ImageView) layout1.findViewById(R.id.imageView);
        imageView2 = (ImageView) layout2.findViewById(R.id.imageView);
    }

    /**
     * The list needs at least one item, since get(0) is read unconditionally.
     */
    public void set(Realm realm, List<Goods> goodsList) {
        set(realm, layout1, imageView1, goodsList.get(0));
        // INVISIBLE rather than GONE keeps the empty half's space in the layout.
        layout2.setVisibility(goodsList.size() > 1 ? VISIBLE : INVISIBLE);
        if (goodsList.size() > 1) {
            set(realm, layout2, imageView2, goodsList.get(1));
        }
    }

    private void set(Realm realm, View layout, ImageView imageView, Goods goods) {
        imageView.setImageBitmap(Goods.getThumbnail(getContext(), goods));
        ((TextView) layout.findViewById(R.id.nameTextView)).setText(goods.getName());
        ((TextView) layout.findViewById(R.id.priceTextView)).setText(Goods.getPriceString(goods));
        // The favourite icon appears only when GoodsFavorite.get finds a record for this item.
        layout.findViewById(R.id.favoriteIconView).setVisibility(GoodsFavorite.get(realm, goods) != null ? VISIBLE : GONE);
    }
}
