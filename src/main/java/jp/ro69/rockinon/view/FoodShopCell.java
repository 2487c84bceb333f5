/*
 * Binds one FoodShop to a list row through a Realm the caller keeps open. It sets the name and
 * genre titles, and shows the favourite icon only when a FoodFavorite exists for the shop code. It
 * also sets the area button's text and colours and shows up to three food thumbnails at a given
 * size. The area button is found once in onFinishInflate and exposed so the caller can attach its
 * click handler.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.realm.Realm;
import io.realm.RealmResults;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Food;
import jp.ro69.rockinon.db.FoodArea;
import jp.ro69.rockinon.db.FoodFavorite;
import jp.ro69.rockinon.db.FoodShop;

/**
 * A shop in the food list: name, genres, up to three food thumbnails, the area button and the
 * favourite mark.
 */
public class FoodShopCell extends LinearLayout {
    /**
     * Fixed order of the thumbnail slots; the first foods from FoodShop.getFoods fill them in
     * order, and any beyond three are not shown.
     */
    private static final int[] thumbnailIds = {R.id.big1ImageView, R.id.big2ImageView, R.id.big3ImageView};

    public View areaButton;

    public FoodShopCell(Context context) {
        super(context);
    }

    public FoodShopCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodShopCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        areaButton = findViewById(R.id.areaButton);
    }

    public void set(Realm realm, FoodShop shop, FoodArea area, int thumbSize) {
        ((TextView) findViewById(R.id.nameTextView)).setText(shop.getName());
        ((TextView) findViewById(R.id.descriptionTextView)).setText(FoodShop.getGenreTitles(realm, shop));
        findViewById(R.id.favoriteIconView).setVisibility(FoodFavorite.get(realm, shop.getCode()) != null ? VISIBLE : GONE);

        TextView areaText = (TextView) areaButton;
        // With no area the text is cleared and the button's colours are left untouched.
        areaText.setText(area != null ? FoodShop.getAreaAddress(shop, area) : "");
        if (area != null) {
            areaText.setBackgroundColor(FoodArea.getColor(area));
            areaText.setTextColor(FoodArea.getButtonForegroundColor(area));
        }

        RealmResults<Food> foods = FoodShop.getFoods(realm, shop.getCode());
        for (int i = 0; i < thumbnailIds.length; i++) {
            ImageView imageView = (ImageView) findViewById(thumbnailIds[i]);
            // Slots beyond the food count are GONE: with two foods, slots 1 and 2 show and slot 3
            // is hidden.
            if (i < foods.size()) {
                imageView.setVisibility(VISIBLE);
                // New layout params on each bind make every shown thumbnail thumbSize square,
                // whatever size the layout gave it.
                imageView.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                imageView.setImageBitmap(Food.getThumbnail(getContext(), foods.get(i)));
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }
}
