/*
 * A LinearLayout row that shows one performance slot on an artist detail screen: the date and
 * bracketed weekday, the start time, a stage image, a fixed add-to-timetable caption and the alarm
 * state for that slot. ArtistDetailScheduleCell$$ViewInjector binds its child views once inflation
 * finishes. set then fills them from a Schedule and asks the given Realm for an Alarm keyed by the
 * schedule's code.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.realm.Realm;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Alarm;
import jp.ro69.rockinon.db.AlarmList;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.Time;

public class ArtistDetailScheduleCell extends LinearLayout {
    /**
     * Kept from the constructor and used only to resolve the alarm string resources in set.
     */
    private Context context;

    public ArtistDetailScheduleCell(Context context) {
        super(context);
        this.context = context;
    }

    @SuppressWarnings("unused")
    public ArtistDetailScheduleCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @SuppressWarnings("unused")
    public ArtistDetailScheduleCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @InjectView(R.id.scheduleLayout)            public View        scheduleLayout;
    @InjectView(R.id.dateTextView)              public TextView    dateTextView;
    @InjectView(R.id.weekdayTextView)           public TextView    weekdayTextView;
    @InjectView(R.id.timeTextView)              public TextView    timeTextView;
    @InjectView(R.id.stageImageView)            public ImageView   stageImageView;
    @InjectView(R.id.addTimetableLayout)        public View        addTimetableLayout;
    @InjectView(R.id.addTimetableTextView)      public TextView    addTimetableTextView;
    @InjectView(R.id.addTimetableImageView)     public ImageView   addTimetableImageView;
    @InjectView(R.id.addAlermLayout)            public View        addAlermLayout;
    @InjectView(R.id.alarmLabel)                public TextView    alarmLabel;
    @InjectView(R.id.alarmTimeLabel)            public TextView    alarmTimeLabel;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding happens here and not in a constructor because the children exist only after
        // inflation; the cell is both the target and the source of the lookup.
        ButterKnife.inject(this, this);
    }

    public void set(Realm realm, Schedule schedule) {
        // With a null schedule nothing is written, so a reused cell keeps whatever the previous
        // call showed.
        if (schedule != null) {
            // The font asset is loaded again on each call and applied to the three text fields
            // below.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

            Day day = Day.withCode(schedule.getDate());
            dateTextView.setText(day.toString());
            dateTextView.setTypeface(typeface);

            // The whole bracketed string is upper-cased, so a weekday string of "Sat" becomes "
            // [SAT] ".
            weekdayTextView.setText(String.format(" [%s] ", day.getWeekdayString()).toUpperCase());
            weekdayTextView.setTypeface(typeface);

            timeTextView.setText(" " + new Time(schedule.getStart()).toString());
            timeTextView.setTypeface(typeface);

            stageImageView.setImageResource(Stage.getArtistDetailImage(Schedule.getStage(schedule)));

            addTimetableTextView.setText(R.string.artist_detail_add_mytimetable);

            Alarm alarm = AlarmList.get(realm, schedule.getCode());
            // If an alarm is stored for this schedule, the time label shows its minutes followed
            // by the before-minutes suffix, so 10 gives "10" plus that suffix; otherwise it shows
            // the no-alarm text.
            if (alarm != null) {
                alarmLabel.setText(context.getString(R.string.artist_detail_added_alarm));
                alarmTimeLabel.setText(String.format("%d%s", alarm.getMinutes(), context.getString(R.string.alarm_before_minutes)));
            } else {
                alarmLabel.setText(context.getString(R.string.artist_detail_add_alarm));
                alarmTimeLabel.setText(R.string.alarm_no_alarm);
            }
        }
    }
}
