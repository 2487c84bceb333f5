/*
 * Makes a marked copy of a food map for one shop. It looks up the FoodMap whose code equals the
 * shop's mapNumber, falls back to the one flagged all, and loads its image, closing the Realm
 * before any drawing. A white ring and a coloured dot then go at the shop's x/y; with no map or
 * image the result is null.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import io.realm.Realm;

import jp.ro69.rockinon.db.FoodArea;
import jp.ro69.rockinon.db.FoodMap;
import jp.ro69.rockinon.db.FoodShop;

/**
 * Food map image with the shop marked: the map numbered by the shop's mapNumber (else the map of
 * all areas), and a pin in the area's colour at the shop's x/y in map pixels.
 */
public class FoodMapRenderer {

    public static Bitmap render(Context ctx, FoodShop shop, FoodArea area) {
        Realm realm = Database.open(ctx);
        Bitmap map = null;
        try {
            FoodMap foodMap = shop.getMapNumber() == null ? null : realm.where(FoodMap.class).equalTo("code", shop.getMapNumber()).findFirst();
            if (foodMap == null) {
                foodMap = realm.where(FoodMap.class).equalTo("all", true).findFirst();
            }
            if (foodMap != null) {
                map = FoodMap.getImage(ctx, foodMap);
            }
        } finally {
            Database.close(realm);
        }
        if (map == null) {
            return null;
        }

        // copy gives a new mutable ARGB_8888 bitmap, since a Canvas needs one, and the loaded map
        // itself is not drawn on.
        Bitmap bitmap = map.copy(Bitmap.Config.ARGB_8888, true);
        if (shop.getX() != null && shop.getY() != null) {
            Canvas canvas = new Canvas(bitmap);
            // The radius is a fortieth of the width but at least 4 px: a 1200 px wide map gives
            // 30, and the white ring under it 39.
            float radius = Math.max(4, bitmap.getWidth() / 40f);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(shop.getX().floatValue(), shop.getY().floatValue(), radius * 1.3f, paint);
            // A white area colour would not show against the white ring, so a fixed colour
            // replaces it.
            paint.setColor(FoodArea.getColor(area) == Color.WHITE ? 0xFFE53935 : FoodArea.getColor(area));
            canvas.drawCircle(shop.getX().floatValue(), shop.getY().floatValue(), radius, paint);
        }
        return bitmap;
    }
}
