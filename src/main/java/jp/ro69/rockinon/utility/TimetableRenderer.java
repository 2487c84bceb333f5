/*
 * Draws a festival timetable in two forms: a grid of lines every 10 minutes with hour labels, and
 * a card for each performance, placed either as pressable buttons in one FrameLayout per column or
 * merged into one share bitmap. Vertical placement comes from timeToYdp, measured from Time.min
 * for the day, and the grid ends at Time.max. layout must run before drawSchedule, because it
 * writes column, startY and endY into each TimetableItem and drawSchedule sizes each card from
 * those fields. Methods given a Context convert dp to px through Utility.dip2px, while
 * renderShareImage and its helpers work directly in pixels.
 */
package jp.ro69.rockinon.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.Time;
import jp.ro69.rockinon.model.TimetableItem;
import jp.ro69.rockinon.model.TimetableItemSchedule;
import jp.ro69.rockinon.view.TimetableItemButton;
import jp.braravel.Utility;

public class TimetableRenderer {
    /**
     * Height in dp of one 10-minute slot; callers can pass this value as heightFor10min.
     */
    public static final int HEIGHT_FOR_10_MIN = 18;
    /**
     * Width in dp of each hour-label bitmap made by renderTimes.
     */
    public static final int timeWidth = 12;

    /**
     * Sizes in dp, converted to px through dip2px when passed to the full drawSchedule.
     */
    private static final int iconSizeDp = 12;
    private static final int marginDp = 3;
    private static final int timeFontSize = 9;
    private static final int textFontSize = 11;
    /**
     * Colour resource ids: minute lines for the 10, 20 … 50 marks, hour lines for each :00 mark.
     */
    private static final int minLineColor = R.color.timetable_background_minute_line;
    private static final int hourLineColor = R.color.timetable_background_hour_line;

    /**
     * Slots are counted from the day's first hour, plus one slot of top padding, then multiplied
     * by the slot height. With a first hour of 10, 11:30 and a slot of 18, this gives (6 + 3 + 1)
     * * 18 = 180. The float division keeps odd minutes exact, so 11:35 counts as 3.5 slots.
     */
    public static float timeToYdp(Time time, Day day, boolean isMyTimetable, int heightFor10min) {
        return ((time.hour - Time.min(day, isMyTimetable).hour) * 6f + time.minute / 10f + 1) * heightFor10min;
    }

    /**
     * Total height spans six slots per hour between the min and max hours, plus two slots: one for
     * the top padding of timeToYdp and one below the last hour line. From 10 to 22 with 18 dp
     * slots this is 74 * 18 = 1332 dp.
     */
    public static int getHeight(@NonNull Context ctx, Day day, boolean isMyTimetable, int heightFor10min) {
        return Utility.dip2px(((Time.max(day, isMyTimetable).hour - Time.min(day, isMyTimetable).hour) * 6 + 2) * heightFor10min, ctx);
    }

    /**
     * Same height as above, but in the caller's own units with no dp conversion; the share image
     * uses it as pixels.
     */
    static int getHeight(Day day, boolean isMyTimetable, int heightFor10min) {
        return ((Time.max(day, isMyTimetable).hour - Time.min(day, isMyTimetable).hour) * 6 + 2) * heightFor10min;
    }

    /**
     * Grid bitmap in raw units, with no dp conversion; renderShareImage asks for it 1px wide and
     * stretches it. It draws one line per 10 minutes from the first hour through the max hour's
     * :00, and stops there so no line falls past the last hour.
     */
    public static Bitmap renderBg(@NonNull Context ctx, int widthPx, Day day, boolean isMyTimetable, int heightFor10min) {
        int heightPx = getHeight(day, isMyTimetable, heightFor10min);

        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        paint.setStrokeWidth(0);
        for (int hour = Time.min(day, isMyTimetable).hour; hour <= Time.max(day, isMyTimetable).hour; hour++) {
            for (int min = 0; min < 60; min += 10) {
                // Only the :00 line of the final hour is kept, which matches the one spare slot
                // left by getHeight.
                if (hour == Time.max(day, isMyTimetable).hour && min > 0) {
                    break;
                }
                if (min == 0) {
                    paint.setColor(ctx.getResources().getColor(hourLineColor));
                } else {
                    paint.setColor(ctx.getResources().getColor(minLineColor));
                }
                int y = (int) timeToYdp(new Time(hour, min), day, isMyTimetable, heightFor10min);
                canvas.drawLine(0, y, widthPx, y, paint);
            }
        }

        return bitmap;
    }

    /**
     * Draws the same grid directly onto a caller's canvas, converting each y to px. The stage view
     * gets a solid background first, while the personal timetable keeps whatever is already on the
     * canvas.
     */
    public static void renderBg(@NonNull Context ctx, @NonNull Canvas canvas, Day day, boolean isMyTimetable, int heightFor10min) {
        if (!isMyTimetable) {
            canvas.drawColor(ctx.getResources().getColor(R.color.timetable_stage_background));
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(0);
        for (int hour = Time.min(day, isMyTimetable).hour; hour <= Time.max(day, isMyTimetable).hour; hour++) {
            for (int min = 0; min < 60; min += 10) {
                if (hour == Time.max(day, isMyTimetable).hour && min > 0) {
                    break;
                }
                if (min == 0) {
                    paint.setColor(ctx.getResources().getColor(hourLineColor));
                } else {
                    paint.setColor(ctx.getResources().getColor(minLineColor));
                }
                int y = Utility.dip2px(timeToYdp(new Time(hour, min), day, isMyTimetable, heightFor10min), ctx);
                canvas.drawLine(0, y, canvas.getWidth(), y, paint);
            }
        }
    }

    /**
     * Makes one label bitmap per hour for a side column, each six slots tall so that stacking them
     * lines each label up with its hour line. The last hour gets only two slots, so the stack
     * totals the same height as getHeight. The baseline is one slot plus a quarter of the text
     * size, which drops the digits roughly onto the hour line.
     */
    public static List<Bitmap> renderTimes(@NonNull Context ctx, Day day, boolean isMyTimetable, int heightFor10min) {
        int textSizePx = Utility.dip2px(10, ctx);
        int widthPx = Utility.dip2px(timeWidth, ctx);
        int heightPx = Utility.dip2px(heightFor10min * 6, ctx);
        int y = Utility.dip2px(heightFor10min, ctx) + textSizePx / 4;

        int textColor = ctx.getResources().getColor(R.color.timetable_background_side_hour);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);

        List<Bitmap> list = new ArrayList<>();
        for (int hour = Time.min(day, isMyTimetable).hour; hour <= Time.max(day, isMyTimetable).hour; hour++) {
            Bitmap bitmap = Bitmap.createBitmap(widthPx, hour == Time.max(day, isMyTimetable).hour ? Utility.dip2px(heightFor10min * 2, ctx) : heightPx, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawText(Integer.toString(hour), widthPx / 2, y, paint);
            list.add(bitmap);
        }
        return list;
    }

    /**
     * Same hour labels as renderTimes, but in one bitmap the full grid height, in raw pixels, with
     * the baseline moved down six slots for each hour.
     */
    private static Bitmap renderTimeBar(@NonNull Context ctx, Day day, boolean isMyTimetable, int widthPx, int textSizePx, int heightFor10min) {
        int heightPx = getHeight(day, isMyTimetable, heightFor10min);

        int textColor = ctx.getResources().getColor(R.color.timetable_background_side_hour);
        Bitmap bitmap = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSizePx);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);

        int y = heightFor10min + textSizePx / 4;
        for (int hour = Time.min(day, isMyTimetable).hour; hour <= Time.max(day, isMyTimetable).hour; hour++) {
            canvas.drawText(Integer.toString(hour), widthPx / 2, y, paint);
            y += heightFor10min * 6;
        }

        return bitmap;
    }

    /**
     * Scales a rectangle of the given aspect ratio to cover bounds, centred, so one side may
     * overflow. For aspect 1:2 and 100x100 bounds, the bounds ratio 1 is below 2, so the height
     * becomes 200 and the rect runs from -50 to 150 vertically.
     */
    private static RectF aspectFill(PointF aspect, RectF bounds) {
        RectF result;
        if (bounds.height() / bounds.width() < aspect.y / aspect.x) {
            float h = aspect.y * bounds.width() / aspect.x;
            result = new RectF(
                    bounds.left, bounds.top + (bounds.height() - h) / 2,
                    bounds.left + bounds.width(), bounds.top + (bounds.height() - h) / 2 + h);
        } else {
            float w = aspect.x * bounds.height() / aspect.y;
            result = new RectF(
                    bounds.left + (bounds.width() - w) / 2, bounds.top,
                    bounds.left + (bounds.width() - w) / 2 + w, bounds.top + bounds.height());
        }
        return result;
    }

    /**
     * タイムテーブルの共有イメージを作る。
     */
    public static Bitmap renderShareImage(@NonNull Context ctx, @NonNull List<TimetableItem> items,
                                          @NonNull Bitmap daysImageTmp, int triangleHeight, Day day, boolean isMyTable) {
        // The share image uses a fixed slot of 24 pixels and ignores screen density.
        int heightFor10min = 24;
        Bitmap headerTmp = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.timetable_mytimetable_share_header);
        // The header is scaled to px2dip of twice its decoded size. createScaledBitmap can return
        // its source when the size is unchanged, so the hash check recycles the source only when a
        // separate bitmap came back.
        Bitmap header = Bitmap.createScaledBitmap(headerTmp, Math.round(Utility.px2dip(headerTmp.getWidth() * 2, ctx)), Math.round(Utility.px2dip(headerTmp.getHeight() * 2, ctx)), true);
        if (headerTmp.hashCode() != header.hashCode()) {
            headerTmp.recycle();
        }
        // The day strip is scaled to the header width, keeping its aspect ratio. The caller's
        // daysImageTmp is recycled whenever a new bitmap results, so the caller must not use it
        // after this call.
        Bitmap daysImage = Bitmap.createScaledBitmap(daysImageTmp, header.getWidth(), header.getWidth() * daysImageTmp.getHeight() / daysImageTmp.getWidth(), true);
        if (daysImageTmp.hashCode() != daysImage.hashCode()) {
            daysImageTmp.recycle();
        }
        // counts
        Bitmap timeBar = renderTimeBar(ctx, day, isMyTable, 24, 20, heightFor10min);
        // This call runs in pixel mode with no Context: it assigns columns greedily and sets
        // startY, endY and column on every item.
        int colCount = layout(null, items, null, day, isMyTable, heightFor10min);
        // Each column is half of what the header leaves after the 24px time bar, so two columns
        // fit under the header. More columns widen the image past the header.
        int colWidthPx = (header.getWidth() - timeBar.getWidth()) / 2;
        int viewWidthPx = Math.max(header.getWidth(), colWidthPx * colCount + timeBar.getWidth());
        Bitmap lines = renderBg(ctx, 1, day, isMyTable, heightFor10min); // 1px
        List<Bitmap> images = new ArrayList<>();
        int widthPx = viewWidthPx - timeBar.getWidth();
        int heightPx = getHeight(day, isMyTable, heightFor10min);
        List<Canvas> canvases = new ArrayList<>();
        for (
                int i = 0;
                i < colCount; i++)

        {
            Bitmap image = Bitmap.createBitmap(colWidthPx, heightPx, Bitmap.Config.ARGB_8888);
            images.add(image);
            Canvas canvas = new Canvas(image);
            canvases.add(canvas);
        }

        // Cards are drawn with fixed pixel sizes. noIcon is true, so the star badge is suppressed,
        // and isMyTimetable is true, so stage names can show. Each card bitmap is recycled once it
        // has been copied into its column.
        for (TimetableItem item : items)

        {
            Canvas canvas = canvases.get(item.column);
            Bitmap bmp = drawSchedule(ctx, item, colWidthPx - 1, 18, 22, 6f, 6, 2, 6, 24, true, true);
            canvas.drawBitmap(bmp, 0, item.startY, null);
            bmp.recycle();
        }
        // merge

        int daysHeight = daysImage.getHeight() - triangleHeight;

        // widthPx is at least colWidthPx times the column count, so this equals viewWidthPx.
        int width = timeBar.getWidth() + Math.max(widthPx, images.size() > 0 ? images.get(0).getWidth() * images.size() : 0);
        // Finds the vertical span actually used by items. With an empty list, minY and maxY stay
        // at their sentinels, the computed height goes negative and createBitmap throws, so items
        // must be non-empty.
        int minY = Integer.MAX_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (
                TimetableItem item : items)

        {
            minY = Math.min(item.startY, minY);
            maxY = Math.max(item.endY, maxY);
        }
        // Thirty minutes of padding, 3 slots, on each side, clamped to the grid so the crop never
        // runs past the time bar's bounds.
        minY = Math.max(0, minY - heightFor10min * 3); // padding
        maxY = Math.min(timeBar.getHeight(), maxY + heightFor10min * 3); // padding

        // Only the padded item span is kept. Content is shifted up by minY so it starts right
        // under the day strip.
        int height = header.getHeight() + daysHeight + maxY - minY;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // Bg
        Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Layers are painted back to front: background, time bar, grid, columns, then day strip
        // and header. The later strips cover anything above minY that the shift pushed into their
        // area.
        rectPaint.setColor(ctx.getResources().getColor(R.color.timetable_background));
        rectPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, rectPaint);
        // Time
        int x = 0;
        // daysHeight leaves out triangleHeight, so the full-height day strip drawn later hangs its
        // triangle over the top of the timetable.
        int y = header.getHeight() + daysHeight - minY;
        canvas.drawBitmap(timeBar, x, y, null);
        x += timeBar.getWidth();
        timeBar.recycle();
        // Lines
        canvas.drawBitmap(lines, new Rect(0, 0, lines.getWidth(), lines.getHeight()),
                new RectF(x, y, width, lines.getHeight() + y), null);
        // Images
        for (
                Bitmap bmp : images)

        {
            canvas.drawBitmap(bmp, x, y, null);
            x += bmp.getWidth();
            bmp.recycle();
        }
        // Days
        Paint daysPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        daysPaint.setColor(ctx.getResources().getColor(R.color.timetable_share_days_background));
        daysPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, header.getHeight(), width, header.getHeight() + daysImage.getHeight(), daysPaint);
        canvas.drawBitmap(daysImage, (width - daysImage.getWidth()) / 2, header.getHeight(), null);
        daysImage.recycle();
        // Header
        Paint headerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setColor(ctx.getResources().getColor(R.color.timetable_share_logo_background));
        headerPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, header.getHeight(), headerPaint);
        canvas.drawBitmap(header, (width - header.getWidth()) / 2, 0, null);
        header.recycle();
        return bitmap;
    }

    /**
     * Gives each item a column and a y range, and returns the column count. With stageCodes, the
     * column is the index of the item's stage, and items of other stages are skipped and left
     * untouched. Without stageCodes, columns are packed greedily in list order. Items are changed
     * in place.
     */
    private static int layout(@Nullable Context ctx, @NonNull List<TimetableItem> items, @Nullable List<Integer> stageCodes, Day day, boolean isMyTimetable, int heightFor10min) {
        int colCount = 0;
        if (stageCodes != null) {
            colCount = stageCodes.size();
        }

        List<TimetableItem> validItems = new ArrayList<>();
        for (TimetableItem item : items) {
            // Without a Context the units stay raw; the share image treats them as pixels.
            float startY = timeToYdp(new Time(item.start), day, isMyTimetable, heightFor10min);
            float endY = timeToYdp(new Time(item.end), day, isMyTimetable, heightFor10min);
            if (ctx != null) {
                startY = Utility.dip2px(startY, ctx);
                endY = Utility.dip2px(endY, ctx);
                // A card is at least one slot tall in px mode, and 1.5 slots in raw mode (24 * 3 /
                // 2 = 36), so very short sets still fit their text.
                endY = Math.max(endY, Utility.dip2px(heightFor10min, ctx) + startY); // minimum height
            } else {
                endY = Math.max(endY, heightFor10min * 3 / 2 + startY); // minimum height
            }

            int col = 0;
            if (stageCodes != null) {
                col = stageCodes.indexOf(item.stageCode);
                if (col < 0) continue;
            } else {
                // The item moves right one column at a time until no item already placed in that
                // column overlaps it. The condition is the half-open overlap test other.startY <
                // endY && startY < other.endY. With a first hour of 10 and slot 24, A 10:00-11:00
                // (24-168) takes column 0 and B 10:30-11:30 (96-240) overlaps A, so it takes
                // column 1. C 11:00-12:00 (168-312) only touches A's end, so it returns to column
                // 0.
                for (boolean flag = true; flag; ) {
                    flag = false;
                    for (TimetableItem other : validItems) {
                        if (other.column == col && !(!(other.startY < endY) || !(startY < other.endY))) {
                            col++;
                            flag = true;
                            break;
                        }
                    }
                }
                colCount = Math.max(col + 1, colCount);
            }
            // The values are rounded to the nearest pixel by adding 0.5 before the truncating
            // cast.
            item.startY = (int) (0.5f + startY);
            item.endY = (int) (0.5f + endY);
            item.column = col;
            validItems.add(item);
        }
        return colCount;
    }

    public static void makeLayouts(@NonNull Context ctx, int widthPx, @NonNull List<TimetableItem> items, @Nullable List<Integer> stageCodes, @NonNull List<FrameLayout> layouts, Day day, boolean isMyTimetable, int heightFor10min) {
        makeLayouts(ctx, widthPx, items, stageCodes, layouts, false, day, isMyTimetable, heightFor10min);
    }

    /**
     * Appends one FrameLayout per column to layouts and fills it with one button per item. Nothing
     * is added when layout finds no columns.
     */
    public static void makeLayouts(@NonNull Context ctx, int widthPx, @NonNull List<TimetableItem> items, @Nullable List<Integer> stageCodes, @NonNull List<FrameLayout> layouts, boolean noIcon, Day day, boolean isMyTimetable, int heightFor10min) {
        int colCount = layout(ctx, items, stageCodes, day, isMyTimetable, heightFor10min);

        if (colCount == 0) {
            return;
        }

        int colWidthPx;
        if (Config.isTimetableScrollable()) {
            colWidthPx = Utility.dip2px(Stage.WIDTH, ctx);
        } else {
            // Scrollable timetables use a fixed stage width. Otherwise the given width is split,
            // and the free layout always divides by at least 3: a 900px width with 2 columns gives
            // 300px columns, not 450px.
            colWidthPx = widthPx / (stageCodes == null ? Math.max(colCount, 3) : colCount);
        }

        for (int i = 0; i < colCount; i++) {
            FrameLayout layout = new FrameLayout(ctx);
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            layouts.add(layout);

            if (stageCodes != null) {
                layout.setBackgroundResource(R.mipmap.timetable_column_bg);
            }

            {
                // An invisible spacer as wide as a column and placed at the max-time y makes the
                // wrap-content frame span the full column and the full grid height, even where
                // items are sparse.
                Time max = Time.max(day, isMyTimetable);
                View v = new View(ctx);

                v.setBackgroundColor(Color.argb(0, 0, 0, 0));
                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(colWidthPx, Utility.dip2px(1, ctx));
                p.topMargin = Utility.dip2px(timeToYdp(max, day, isMyTimetable, heightFor10min), ctx);
                v.setLayoutParams(p);
                layout.addView(v);
            }
        }

        for (TimetableItem item : items) {
            // Items of stages outside stageCodes got no column in layout.
            if (stageCodes != null && !stageCodes.contains(item.stageCode)) continue;
            // The card is 1dp narrower than the column, and the button's 1dp right padding makes
            // up the difference, leaving a gap between columns.
            Bitmap normal = drawSchedule(ctx, item, colWidthPx - Utility.dip2px(1, ctx),
                    Math.round(Utility.dip2px(timeFontSize, ctx)), Math.round(Utility.dip2px(textFontSize, ctx)),
                    Utility.dip2px(3f, ctx), Utility.dip2px(marginDp, ctx),
                    Utility.dip2px(marginDp - 1, ctx), Utility.dip2px(marginDp, ctx),
                    Utility.dip2px(iconSizeDp, ctx), noIcon, isMyTimetable);
            // The pressed state is a copy of the card at alpha 216 of 255.
            Bitmap highlighted = Bitmap.createBitmap(normal.getWidth(), normal.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(highlighted);
            canvas.drawBitmap(normal, 0, 0, new Paint() {{
                setAlpha(216);
            }});
            StateListDrawable drawable = new StateListDrawable();
            // StateListDrawable uses the first state that matches, so the pressed entry must come
            // before the empty state set, which matches every state.
            drawable.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(ctx.getResources(), highlighted));
            drawable.addState(new int[]{}, new BitmapDrawable(ctx.getResources(), normal));

            TimetableItemButton imageButton = new TimetableItemButton(ctx);
            imageButton.setImageDrawable(drawable);
            imageButton.setBackgroundResource(R.drawable.null_selector);
            imageButton.setItem(item);

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // startY is in px here because layout was given the Context, so the top margin places
            // the card on the grid.
            lp.setMargins(0, item.startY, 0, 0);
            imageButton.setLayoutParams(lp);
            imageButton.setPadding(0, 0, Utility.dip2px(1, ctx), 0);
            FrameLayout layout = layouts.get(item.column);
            layout.addView(imageButton);
        }
    }

    /**
     * Shortcut that shows icons and uses the default dp sizes.
     */
    public static Bitmap drawSchedule(Context ctx, TimetableItem item, int colWidthP) {
        return drawSchedule(ctx, item, colWidthP, false);
    }

    /**
     * Uses the default dp sizes with isMyTimetable false, so no stage name is drawn. Like
     * makeLayouts, it leaves 1dp off the given width.
     */
    public static Bitmap drawSchedule(Context ctx, TimetableItem item, int colWidthP, boolean noIcon) {
        return drawSchedule(ctx, item, colWidthP - Utility.dip2px(1, ctx),
                Math.round(Utility.dip2px(timeFontSize, ctx)), Math.round(Utility.dip2px(textFontSize, ctx)),
                Utility.dip2px(3f, ctx), Utility.dip2px(marginDp, ctx),
                Utility.dip2px(marginDp - 1, ctx), Utility.dip2px(marginDp, ctx),
                Utility.dip2px(iconSizeDp, ctx), noIcon, false);
    }

    public static Bitmap drawSchedule(Context ctx, TimetableItem item, int colWidthPx, int timeFontSizePx, int textFontSizePx, float radius, int marginPx, int marginTopPx, int marginLRPx, int iconSizePx, boolean noIcon, boolean isMyTimetable) {

        // The card is one pixel shorter than its slot, so back-to-back items show a gap, and never
        // less than 1px, so createBitmap gets a valid height.
        RectF frame = new RectF(0, 0, colWidthPx, Math.max(item.endY - item.startY - 1, 1));
        Bitmap bitmap = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        String stageName = null;
        // The stage name is shown only on the personal timetable for schedule items lasting at
        // least 30 minutes (1,800,000 ms).
        if (isMyTimetable && item instanceof TimetableItemSchedule) {
            Date start = new Time(item.start).getDate(Day.withCode(item.date));
            if (new Time(item.end).getDate(Day.withCode(item.date)).getTime() - start.getTime() >= 30 * 60 * 1000) {
                // 30 min or more
                stageName = item.stageName;
            }
        }

        // Views
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        {
            // The start colour fills the top half, then blends into the end colour over the lower
            // half. The gradient line is vertical, so x has no effect.
            int[] colors = new int[]{item.bgStartColor, item.bgStartColor, item.bgEndColor};
            float[] locations = new float[]{0f, 0.5f, 1f};
            Shader gradient = new LinearGradient(frame.width(), frame.top, frame.width(), frame.bottom, colors, locations, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawRoundRect(frame, radius, radius, paint);
        }

        // stage name
        RectF stageRect = new RectF(frame.left + marginLRPx, 0, frame.right - marginLRPx, 0);
        {
            if (stageName != null) {
                // The stage name sits one line above the bottom margin and is drawn only if that
                // leaves room for the time row above it. With the share sizes and a 71px card: 71
                // - 6 - 18 = 47 > 2 + 18 + 6 = 26, so it is drawn.
                stageRect.top = frame.bottom - marginPx - timeFontSizePx;
                if (stageRect.top > marginTopPx + timeFontSizePx + marginPx) {
                    stageRect.bottom = frame.bottom - marginPx;
                    Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                    p.setTextAlign(Paint.Align.RIGHT);
                    p.setTextSize(timeFontSizePx);
                    p.setColor(item.textColor);
                    canvas.drawText(stageName, stageRect.width(), stageRect.bottom, p);
                }
            }
        }

        // date
        RectF textRect = new RectF(frame.left + marginLRPx, frame.top + marginTopPx, frame.right - marginLRPx, stageRect.top > 0 ? stageRect.top : frame.bottom);
        {
            String dateText = item.getDateText();

            RectF timeFrame = drawText(canvas, dateText, timeFontSizePx, item.textColor, textRect);
            // The title area starts one time line plus a margin below the top.
            textRect.top += timeFontSizePx + marginPx;

            // 高さが足りない場合はテキストを時刻の右側に並べる
            if (textRect.bottom - textRect.top < textFontSizePx) {
                // The title moves onto the time's line, to the right of the measured time text.
                // The right edge is pulled in by one icon width for each badge that will be drawn,
                // so text and badges do not overlap; with noIcon only the alarm badge takes space.
                textRect.top = timeFrame.top / 2.0f;
                textRect.left = timeFrame.right + marginLRPx;
                textRect.bottom = timeFrame.top + textFontSizePx;
                if (!noIcon) {
                    // Time icon & Star icon
                    if (item.starIcon) {
                        textRect.right -= iconSizePx;
                    }

                    if (item.timeIcon) {
                        textRect.right -= iconSizePx;
                    }
                } else {
                    // Time icon
                    if (item.timeIcon) {
                        textRect.right -= iconSizePx;
                    }
                }
            } else {
                // A tall enough card keeps at least one title line above the bottom margin.
                textRect.top = Math.min(textRect.top, textRect.bottom - textFontSizePx - marginPx);
            }
        }
        {
            if (!item.isSpecialIcon) {
                drawText(canvas, item.text, textFontSizePx, item.textColor, textRect);
            } else {
                // The spaces, one of them ideographic (U+3000), keep room at the start of the
                // title for the badge drawn over it, which is placed 3dp down at the text's left
                // edge.
                String name = " \u3000 " + item.text; // アイコン用の場所
                drawText(canvas, name, textFontSizePx, item.textColor, textRect);

                Bitmap icon = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.timetable_badge_specialact);
                float marginTop = Utility.dip2px(3.0f, ctx); //フォントがかぶらないような位置決め。
                RectF iconRect = new RectF(textRect.left, textRect.top + marginTop, textRect.left + icon.getWidth(), textRect.top + marginTop + icon.getHeight());
                canvas.drawBitmap(icon, new Rect(0, 0, icon.getWidth(), icon.getHeight()), iconRect, paint);
            }
        }

        // icon
        textRect = new RectF(frame.right - marginLRPx - iconSizePx, frame.top + marginPx, frame.right - marginLRPx, frame.top + marginPx + iconSizePx);
        // Badges stack from the top-right corner. The star takes the corner, and when it is
        // present the alarm moves left by one icon plus 2dp. With noIcon the star is never drawn
        // and the alarm takes the corner.
        if (!noIcon) {
            // Star icon
            if (item.starIcon) {
                Bitmap star = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.timetable_badge_favorited);
                canvas.drawBitmap(star, new Rect(0, 0, star.getWidth(), star.getHeight()), textRect, paint);

                textRect.left -= iconSizePx + Utility.dip2px(2, ctx);
                textRect.right -= iconSizePx + Utility.dip2px(2, ctx);
            }
            // Time icon
            if (item.timeIcon) {
                Bitmap time = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.timetable_badge_alerm);
                canvas.drawBitmap(time, new Rect(0, 0, time.getWidth(), time.getHeight()), textRect, paint);
            }
        } else {
            // Time icon
            if (item.timeIcon) {
                Bitmap time = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.timetable_badge_alerm);
                canvas.drawBitmap(time, new Rect(0, 0, time.getWidth(), time.getHeight()), textRect, paint);
            }
        }
        return bitmap;
    }

    /**
     * Wraps text to the frame width with Paint.breakText and draws each line at 1.2 times the text
     * size, the first baseline one spacing below the top. It returns a rect from the frame's
     * top-left to the widest line and the baseline after the last line; drawSchedule uses it to
     * place the title beside the time.
     */
    public static RectF drawText(Canvas canvas, String text, int textSize, int textColor, RectF frame) {
        // Draw
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        int lineBreakPoint, currentIndex;
        lineBreakPoint = Integer.MAX_VALUE;
        currentIndex = 0;
        float lineSpace = (float) (textSize * 1.2);
        float linePointY = frame.top + lineSpace;
        RectF result = new RectF();
        result.left = frame.left;
        result.top = frame.top;
        result.right = frame.left;
        result.bottom = frame.top;

        // The loop ends when breakText returns 0 (no text left or no room for a character), or
        // once a baseline passes the frame bottom. The continue lets the while test see the 0 and
        // exit.
        while (lineBreakPoint != 0) {
            String measureString = text.substring(currentIndex);
            lineBreakPoint = paint.breakText(measureString, true, frame.width(), null);
            if (lineBreakPoint == 0) {
                continue;
            }

            String line = text.substring(currentIndex, currentIndex + lineBreakPoint);

            // When the next line would not fit and more text remains, the last character of this
            // line becomes an ellipsis. For size 10 (spacing 12) in a frame from 0 to 30,
            // baselines fall at 12 and 24, and the second line is cut because 24 + 12 > 30.
            if (linePointY + lineSpace > frame.bottom) {
                // 省略
                String str = text.substring(currentIndex, text.length());
                if (line.length() < str.length()) {
                    line = line.substring(0, lineBreakPoint - 1) + "…";
                }
            }

            canvas.drawText(line, frame.left, linePointY, paint);
            currentIndex += lineBreakPoint;
            linePointY += lineSpace;
            result.right = Math.max(result.right, result.left + paint.measureText(line));
            result.bottom = linePointY;
            // 対象の範囲からはみ出すようであれば終了
            if (linePointY > frame.bottom) {
                break;
            }
        }

        return result;
    }

}
