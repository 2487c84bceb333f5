package jp.ro69.rockinon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.FoodMap;
import jp.ro69.rockinon.utility.Database;

/**
 * The first row of the food list: the map of all areas, with a button for each area.
 */
public class FoodMapCell extends LinearLayout {
    private static final int[] areaIds = {R.id.hungry, R.id.hallRight, R.id.mori, R.id.hallCenter, R.id.chaya,
            R.id.komorebi, R.id.paku, R.id.hillside, R.id.hallLeft, R.id.hitachi};

    public FoodMapCell(Context context) {
        super(context);
    }

    public FoodMapCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodMapCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shows the map scaled to width; the listener gets the taps on the area buttons.
     */
    public void set(int width, OnClickListener listener) {
        final Bitmap[] map = new Bitmap[1];
        Database.read(getContext(), realm -> {
            FoodMap all = realm.where(FoodMap.class).equalTo("all", true).findFirst();
            if (all != null) map[0] = FoodMap.getImage(getContext(), all);
        });
        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        imageView.setImageBitmap(map[0]);
        if (map[0] != null && width > 0) {
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width * map[0].getHeight() / map[0].getWidth()));
        }
        for (int id : areaIds) {
            findViewById(id).setOnClickListener(listener);
        }
    }
}
