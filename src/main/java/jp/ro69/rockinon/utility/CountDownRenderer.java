/*
 * Draws a four-slot countdown into a bitmap 375 dp wide and 44 dp high. Each slot holds a
 * two-digit number above a small unit label, with colons between the numbers. times and units need
 * at least four entries each, and only the first four are drawn. The DEBUG flag fills the
 * background and each rectangle with solid colours for checking the layout.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.List;
import java.util.Locale;

import jp.braravel.Utility;

public class CountDownRenderer {
    private static boolean DEBUG = false;

    public static Bitmap render(Context ctx, List<Integer> times, List<String> units) {
        // フォントを作成
        Typeface typeface = Typeface .createFromAsset(ctx.getAssets(), "fonts/Roboto-Light.ttf");
        // All geometry is dp times density: at d=2 the bitmap is 750x88 pixels.
        float d = ctx.getResources().getDisplayMetrics().density;
        int timeTextSize = Utility.dip2px(36.0f,ctx);
        int unitTextSize = Utility.dip2px(12.0f, ctx);
        Paint timePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        timePaint.setColor(Color.WHITE);
        timePaint.setTypeface(typeface);
        timePaint.setTextSize(timeTextSize);
        timePaint.setTextAlign(Paint.Align.CENTER);

        Paint unitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unitPaint.setColor(Color.WHITE);
        unitPaint.setTypeface(typeface);
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        float margin = 60.0f * d;
        float w = 375.0f * d - margin * 2;
        float h = 44.0f * d;
        float t = 8.0f * d;//count down text margin left/right

        // Four slots and three colon gaps share the width inside the margins. At d=1, w is 255 and
        // each slot is (255-24)/4 = 57.75.
        float timeWidth = (w - t * 3) / 4.0f;
        float timeHeight = h - 12.0f * d;//count down height
        float timeTopMargin = 12.0f * d;

        // create bitmap object
        Bitmap overlay = Bitmap.createBitmap((int)(375 * d), (int)h, Bitmap.Config.ARGB_8888);

        // canvas
        Canvas canvas = new Canvas(overlay);

        if(DEBUG) {
            canvas.drawARGB(0xff, 0xff, 0x00, 0xff);
        }
        for(int i=0; i<4; i++) {
            Paint p = null;
            // p exists only in debug mode, and every use of it sits inside a DEBUG check.
            if(DEBUG){
                p = new Paint();
                p.setColor(Color.GREEN);
            }

            // Slot i starts after i slots and i gaps: at d=1, slot 1 starts at 60 + 65.75 =
            // 125.75.
            float stx = margin + (timeWidth + t) * i;
            RectF timeRect = new RectF(stx, 0, stx+timeWidth, timeHeight);
            if(DEBUG) {
                canvas.drawRect(timeRect, p);
            }
            // Locale.US keeps ASCII digits. Values of 100 or more print every digit, and negatives
            // print a minus sign.
            String s = String.format(Locale.US,"%02d", times.get(i));
            // Centred horizontally, with the baseline 4 dp above the slot bottom.
            canvas.drawText(s, timeRect.centerX(), timeRect.bottom - 4 * d, timePaint);

            if(i<3) { // draw colon
                RectF colonRect = new RectF(timeRect.right, 0, timeRect.right + t, timeHeight);
                if (DEBUG) {
                    p.setColor(Color.BLUE);
                    canvas.drawRect(colonRect, p);
                }
                canvas.drawText(":", colonRect.centerX(), colonRect.height() - 8.0f * d, timePaint);
            }

            // The unit label fills the 12 dp band below the number slot.
            RectF unitRect = new RectF(stx, timeRect.height(), stx + timeWidth, h);
            if(DEBUG) {
                p.setColor(Color.RED);
                canvas.drawRect(unitRect, p);
            }
            canvas.drawText(units.get(i), unitRect.centerX(), unitRect.bottom - 2.0f * d, unitPaint);
        }

        return overlay;
    }
}
