/*
 * A LinearLayout header row that shows a Day as date text plus a bracketed, upper-cased weekday,
 * in the same Roboto face and format as ArtistDetailScheduleCell. Its two text fields are bound by
 * the matching ViewInjector once inflation finishes, and set fills them.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.model.Day;

public class ArtistDetailScheduleDateCell extends LinearLayout {
    public ArtistDetailScheduleDateCell(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ArtistDetailScheduleDateCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ArtistDetailScheduleDateCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @InjectView(R.id.dateTextView)      public TextView    dateTextView;
    @InjectView(R.id.weekdayTextView)   public TextView    weekdayTextView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);
    }

    /**
     * Needs a non-null day and a finished inflation. The font asset is reloaded on each call, and
     * a weekday string of "Sun" shows as " [SUN] ".
     */
    public void set(Day day) {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

        dateTextView.setText(day.toString());
        dateTextView.setTypeface(typeface);

        weekdayTextView.setText(String.format(" [%s] ", day.getWeekdayString()).toUpperCase());
        weekdayTextView.setTypeface(typeface);
    }
}
