/*
 * Draws an item number into a new square bitmap whose side is Utility.dip2px(22): a dark filled
 * circle with the number in bold white, centred both ways.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Locale;

import jp.braravel.Utility;

/**
 * The goods item number as a small white-on-dark badge, sized to sit in a title line.
 */
public class GoodsNumberRenderer {

    public static Bitmap render(Context ctx, int itemNumber) {
        int size = Utility.dip2px(22, ctx);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(0x37, 0x47, 0x4F));
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);

        String text = String.format(Locale.US, "%d", itemNumber);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // Numbers of three or more digits get a smaller text size to fit the circle: 7 and 42 use
        // 0.6 of the side, 123 uses 0.45.
        paint.setTextSize(size * (text.length() > 2 ? 0.45f : 0.6f));
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative and descent positive, so subtracting their mean from the centre puts
        // the middle of the glyphs on the circle's centre.
        canvas.drawText(text, size / 2f, size / 2f - (fm.ascent + fm.descent) / 2, paint);
        return bitmap;
    }
}
