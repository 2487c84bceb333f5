package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.FoodArea;

/**
 * The sticky header of an area in the food list: its pin and name on the area's section colour.
 */
public class FoodHeaderCell extends LinearLayout {

    public FoodHeaderCell(Context context) {
        super(context);
    }

    public FoodHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodHeaderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void set(FoodArea area) {
        setBackgroundColor(FoodArea.getSectionColor(area));
        ((ImageView) findViewById(R.id.iconView)).setImageResource(FoodArea.getAreaListIcon(area));
        ((TextView) findViewById(R.id.textView)).setText(area.getName());
    }
}
