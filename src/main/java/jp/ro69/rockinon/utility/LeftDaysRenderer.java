/*
 * Draws text into a fixed 375-by-38 bitmap scaled by display density, using the Roboto Bold asset
 * font. It can draw either an arbitrary string centred horizontally, or a day count with one
 * mipmap image on each side. Both methods use the same layout: a text box as tall as the font size
 * and centred vertically, with the baseline 5 density units above that box's bottom. When the
 * static DEBUG flag is true, the canvas and layout boxes are filled with solid colours so the
 * computed rectangles show.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Locale;

import jp.ro69.rockinon.R;
import jp.braravel.Utility;

public class LeftDaysRenderer {

    /**
     * Only the two render methods read this. The guide rectangles are painted before the text and
     * images, so they sit underneath them.
     */
    private static boolean DEBUG = false;

    /**
     * 文字列を中央に描画した画像
     */
    public static Bitmap render(Context ctx, String text) {
        // A new Typeface is created from the assets on every call, and nothing is cached between
        // calls.
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Bold.ttf");

        // 画像サイズ

        float scale = ctx.getResources().getDisplayMetrics().density;

        int fontSize = Utility.dip2px(34, ctx);
        // Both sizes are density-independent units multiplied by density, so at density 2.0 the
        // bitmap is 750 by 76 pixels.
        float canvasWidth = 375 * scale;
        float canvasHeight = 38 * scale;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(fontSize);
        // With CENTER alignment, the x passed to drawText marks the middle of the string, which is
        // why the draw call below passes the box's centre x.
        textPaint.setTextAlign(Paint.Align.CENTER);

        Bitmap textBitmap = Bitmap.createBitmap((int)(375 * scale), (int)canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);

        RectF canvasRect = new RectF(0, 0, canvasWidth, canvasHeight);
        if(DEBUG) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.MAGENTA);
            canvas.drawRect(canvasRect, paint);
        }

        // The cast covers only the subtraction, so the halving is integer division: with a 68 px
        // font on a 76 px canvas, top = 8 / 2 = 4 and the box spans 4 to 72.
        int top = (int)(canvasRect.height() - fontSize) / 2;
        float width =  textPaint.measureText(text);
        // The box is exactly as wide as the measured text and is centred horizontally: a 40 px
        // string on a 750 px canvas gives left 355 and right 395.
        RectF desRect = new RectF(((canvasRect.width() - width) / 2), top, ((canvasRect.width() - width) / 2 + width), top + fontSize);
        if(DEBUG) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GREEN);
            canvas.drawRect(desRect, paint);
        }

        // drawText takes y as the baseline, which is placed 5 density units above the box bottom,
        // for example 72 - 10 = 62 at density 2.0.
        canvas.drawText(text, desRect.centerX(), desRect.bottom - 5 * scale, textPaint);

        return textBitmap;
    }

    /**
     * 残り日数の画像
     */
    public static Bitmap render(Context ctx, int remainDays) {
        Typeface typeface = Typeface.createFromAsset(ctx.getAssets(), "fonts/Roboto-Bold.ttf");

        // 画像サイズ

        float scale = ctx.getResources().getDisplayMetrics().density;

        int fontSize = Utility.dip2px(34, ctx);
        float canvasWidth = 375 * scale;
        float canvasHeight = 38 * scale;

        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTypeface(typeface);
        textPaint.setTextSize(fontSize);
        // Unlike the string variant, this uses LEFT alignment because the digits are drawn from
        // the box's left edge, and that edge is already centred.
        textPaint.setTextAlign(Paint.Align.LEFT);

        Bitmap textBitmap = Bitmap.createBitmap((int)canvasWidth, (int)canvasHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(textBitmap);

        RectF canvasRect = new RectF(0, 0, canvasWidth, canvasHeight);
        if(DEBUG) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.MAGENTA);
            canvas.drawRect(canvasRect, paint);
        }


        // 日数
        String remainText = String.format(Locale.US, "%d", remainDays);
        // Locale.US keeps the digits ASCII whatever the device locale. Only the number is centred,
        // as in the string variant, and the flanking images are placed relative to it, so the
        // whole group is not centred as a unit.
        int top = (int)(canvasRect.height() - fontSize) / 2;
        float width =  textPaint.measureText(remainText);
        RectF desRect = new RectF(((canvasRect.width() - width) / 2), top, ((canvasRect.width() - width) / 2 + width), top + fontSize);
        if(DEBUG) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.GREEN);
            canvas.drawRect(desRect, paint);
        }
        canvas.drawText(remainText, desRect.left, desRect.bottom - 5 * scale, textPaint);

        // 「あと」
        Bitmap remainBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.home_countdown_remain);
        // The first image ends 4 density units left of the number. With left 355, a 60 px wide
        // image and density 2.0, it starts at 355 - 60 - 8 = 287.
        int remainLeft = (int)(desRect.left - remainBitmap.getWidth() - 4 * scale);
        // Each image is centred vertically on its own height, independent of the text box.
        int remainTop = (int)(canvasRect.height() - remainBitmap.getHeight()) / 2;
        Rect remainSrc = new Rect(0, 0, remainBitmap.getWidth(), remainBitmap.getHeight());
        // Source and destination rectangles have equal size, so the bitmap is copied unscaled at
        // its decoded pixel size.
        Rect remainDest = new Rect(remainLeft, remainTop, remainLeft + remainBitmap.getWidth(), remainTop + remainBitmap.getHeight());
        if(DEBUG) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawRect(remainDest, paint);
        }

        canvas.drawBitmap(remainBitmap, remainSrc, remainDest, null);

        // 「日」
        Bitmap daysBitmap = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.home_countdown_days);
        // The second image starts 4 density units right of the number's box, for example 395 + 8 =
        // 403.
        int daysLeft = (int)(desRect.right + 4 * scale);
        int daysTop = (int)(canvasRect.height() - daysBitmap.getHeight()) / 2;
        Rect daysSrc = new Rect(0, 0, daysBitmap.getWidth(), daysBitmap.getHeight());
        Rect daysDest = new Rect(daysLeft, daysTop, daysLeft + daysBitmap.getWidth(), daysTop + daysBitmap.getHeight());

        if(DEBUG) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            canvas.drawRect(daysDest, paint);
        }
        canvas.drawBitmap(daysBitmap, daysSrc, daysDest, null);
        return textBitmap;
    }
}
