/*
 * Binds one Food to a shop-detail row: its thumbnail from Food.getThumbnail, its name and the
 * price text from Food.getPriceString. Views are looked up by id on every set call, so the cell
 * holds no state and can be rebound to another food at any time.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Food;

/**
 * A food of the shop detail: thumbnail, name and price.
 */
public class FoodshopDetailFoodCell extends LinearLayout {

    public FoodshopDetailFoodCell(Context context) {
        super(context);
    }

    public FoodshopDetailFoodCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodshopDetailFoodCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void set(Food food) {
        ((ImageView) findViewById(R.id.imageView)).setImageBitmap(Food.getThumbnail(getContext(), food));
        ((TextView) findViewById(R.id.nameTextView)).setText(food.getName());
        ((TextView) findViewById(R.id.priceTextView)).setText(Food.getPriceString(food));
    }
}
