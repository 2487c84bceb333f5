/*
 * Shows an AlertDialog with day, hour and minute NumberPickers for choosing a time within a day's
 * Time.min and Time.max bounds, optionally raised to a caller's minimum. The hour picker holds an
 * offset from rangeMin.hour and the minute picker a count of steps, and getCurrentTime and setHour
 * convert between these values and Time. Changing the day rebuilds the hour range through
 * updateHourPicker, and each picker change runs validate to pull the choice back inside the range.
 * OK posts notificationName with the chosen time, plus the day when the day picker was shown;
 * Cancel posts nothing.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.ButterKnife;
import butterknife.InjectView;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.Time;
import jp.braravel.NotificationCenter;
import jp.braravel.NumberPickerUtility;

import org.parceler.Parcels;

public class DayAndTimeDialogFragment extends DialogFragment {

    @InjectView(R.id.dayPicker) NumberPicker dayPicker;
    @InjectView(R.id.hourPicker) NumberPicker hourPicker;
    @InjectView(R.id.minutePicker) NumberPicker minutePicker;

    public static final String notificationName = "DayAndTimeDialogFragmentFinishedNotification";
    /**
     * Always true; passed to every Time.min, Time.max and getMaxTime call.
     */
    final boolean isMyTable = true;
    /**
     * Minute granularity: the minute picker's value times 5 is the minute, so values 0 to 11 cover
     * 0 to 55.
     */
    final private static int step = 5;
    Day day;
    /**
     * Current bounds of the hour picker. rangeMin.hour is the hour that picker value 0 stands for,
     * and both bound the minutes at the edge hours in validate.
     */
    Time rangeMin, rangeMax;
    boolean showDay;

    /**
     * Arguments go into the Bundle so they survive re-creation; title, time and minimum are stored
     * only when non-null.
     */
    public static DialogFragment newInstance(String title, @NonNull Day day, boolean showDay,
            @Nullable Time time, @Nullable Time minimum) {
        DialogFragment f = new DayAndTimeDialogFragment();
        Bundle bdl = new Bundle();
        if (title != null) {
            bdl.putString("title", title);
        }
        if (day != null) {
            bdl.putInt("day", day.getCode());
        }
        if (time != null) {
            bdl.putParcelable("time", Parcels.wrap(time));
        }
        if (minimum != null) {
            bdl.putParcelable("minimum", Parcels.wrap(minimum));
        }
        bdl.putBoolean("showDay", showDay);
        f.setArguments(bdl);
        return f;
    }

    @Override public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LinearLayout layout =
                (LinearLayout) getActivity()
                        .getLayoutInflater()
                        .inflate(R.layout.dialog_fragment_day_time, null);
        ButterKnife.inject(this, layout);
        builder.setView(layout);
        Time time = Parcels.unwrap(getArguments().getParcelable("time"));
        Time minimum = Parcels.unwrap(getArguments().getParcelable("minimum"));
        // Starts from the first day's bounds; the loop below widens them when the day picker is
        // shown.
        Time max = getMaxTime(Day.First, isMyTable);
        Time min =
                Time.min(Day.First, isMyTable);
        day = Day.withCode(getArguments().getInt("day"));
        showDay = getArguments().getBoolean("showDay");
        if (showDay) {
            String[] items = new String[Day.days.length];
            int index = 0;
            for (Day d : Day.days) {
                items[index++] = d.getDateString();
            }
            NumberPickerUtility.setup(dayPicker, items);
            dayPicker.setValue(day.getIndex());
            // With the day picker shown, the hour range is the union over all days: the latest max
            // and the earliest min by minute of day, then raised to minimum if that is later.
            for (Day d : Day.days) {
                if (max.minuteOfDay() < getMaxTime(d, isMyTable).minuteOfDay()) {
                    max = getMaxTime(d, isMyTable);
                }
                if (Time.min(d, isMyTable).minuteOfDay() < min.minuteOfDay()) {
                    min = Time.min(d, isMyTable);
                }
            }
            if (minimum != null && min.minuteOfDay() < minimum.minuteOfDay()) {
                min = minimum;
            }
            rangeMin = min;
            rangeMax = max;
        } else {
            // With one fixed day, its own bounds apply; minimum is applied afterwards by
            // updateHourPicker.
            dayPicker.setVisibility(View.GONE);
            max = getMaxTime(day, isMyTable);
            min = Time.min(day, isMyTable);
            rangeMin = min;
            rangeMax = max;
        }
        NumberPickerUtility.setup(hourPicker, min.hour, max.hour, 1, getActivity(),
                R.string.hour_fmt);
        NumberPickerUtility.setup(minutePicker, 0, 60 - step, step, getActivity(),
                R.string.minute_fmt);
        if (time != null) {
            setHour(time);
            // Rounds down to the step: 37 becomes value 7, read back as 35.
            minutePicker.setValue(time.minute / step);
        }
        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The hour listener is detached while the range and value are rebuilt and
                // reattached afterwards, so validate runs once against the new range.
                hourPicker.setOnValueChangedListener(null);
                updateHourPicker(getCurrentDay());
                hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                        validate();
                    }
                });
                validate();
            }
        });
        // Narrows the hour range to the selected day and applies minimum, converting the hour
        // value set above from the old base.
        updateHourPicker(getCurrentDay());
        hourPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                validate();
            }
        });
        minutePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                validate();
            }
        });
        builder.setTitle(getArguments().getString("title"));
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                // nothing
            }
        });
        // The sender is this click listener; the day key is left out when the day picker is
        // hidden.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Bundle bundle = new Bundle();
                if (showDay) {
                    bundle.putInt("day", getCurrentDay().getCode());
                }
                bundle.putParcelable("time", Parcels.wrap(getCurrentTime()));
                NotificationCenter.getDefaultCenter().postNotification(
                        notificationName, this, bundle);
            }
        });
        AlertDialog dialog = builder.create();
        return dialog;
    }

    private void updateHourPicker(Day day) {
        // Read with the old rangeMin before it is replaced, so the actual hour survives the
        // rebase. Old base 10 and value 3 give 13; with a new range of 12 to 22, the value becomes
        // 1.
        int currentHour = rangeMin.hour + hourPicker.getValue();
        int newHour = currentHour;
        Time max = getMaxTime(day, isMyTable);
        Time min = Time.min(day, isMyTable);
        Time minimum = Parcels.unwrap(getArguments().getParcelable("minimum"));
        if (minimum != null && min.minuteOfDay() < minimum.minuteOfDay()) {
            min = minimum;
        }
        rangeMin = min;
        rangeMax = max;
        // Clamps the hour into the new range; the minimum check runs second, so it wins if the two
        // bounds cross.
        if (max.hour < currentHour) {
            newHour = max.hour;
        }
        if (currentHour < min.hour) {
            newHour = min.hour;
        }
        // The new range is set first, so the value is not clamped to the old one.
        NumberPickerUtility.setup(hourPicker, min.hour, max.hour, 1, getActivity(),
                R.string.hour_fmt);
        hourPicker.setValue(newHour - min.hour);
    }

    /**
     * Ends the range earlier than Time.max: 10 minutes earlier with the day picker, 5 without.
     */
    private Time getMaxTime(Day day, Boolean isMyTable) {
        Time time = Time.max(day, isMyTable);
        if (showDay) {
            time.addMinute(-10);
        } else {
            time.addMinute(-5);
        }
        return time;
    }

    /**
     * Snaps the hour into the current day's bounds, then the minute at an edge hour; hour and
     * minute are read once, before either change.
     */
    private void validate() {
        Time time = getCurrentTime();
        int hour = time.hour;
        int minute = time.minute;
        Time min = Time.min(getCurrentDay(), isMyTable);
        Time max = getMaxTime(getCurrentDay(), isMyTable);
        // Below the day's minimum: jumps to the day's max when the hour is still above
        // rangeMin.hour, otherwise to the minimum.
        if (hour < min.hour) {
            if (rangeMin.hour < hour) {
                setHour(max);
            } else {
                setHour(min);
            }
        }
        // Above the day's max: jumps to the minimum when the hour is still below rangeMax.hour,
        // otherwise to the max.
        if (max.hour < hour) {
            if (hour < rangeMax.hour) {
                setHour(min);
            } else {
                setHour(max);
            }
        }
        // At an edge hour, out-of-range minutes are pulled to the bound, rounded down to the step:
        // with rangeMin 10:30, 10:15 becomes 10:30; with rangeMax 22:50, 22:55 becomes 22:50.
        if (hour == rangeMin.hour && minute < rangeMin.minute) {
            minutePicker.setValue(rangeMin.minute / step);
        } else if (hour == rangeMax.hour && minute > rangeMax.minute) {
            minutePicker.setValue(rangeMax.minute / step);
        }
    }

    private Day getCurrentDay() {
        // The day picker's value indexes Day.days, matching how the picker was filled.
        return this.showDay ? Day.days[dayPicker.getValue()] : this.day;
    }

    private Time getCurrentTime() {
        // Picker values are offsets and step counts: base 10, hour value 3 and minute value 6 give
        // 13:30.
        int hour = hourPicker.getValue();
        hour += rangeMin.hour;
        int minute = minutePicker.getValue() * step;
        return new Time(hour, minute);
    }

    private void setHour(Time time) {
        // Inverse of getCurrentTime's hour: stores the offset from rangeMin.hour.
        hourPicker.setValue(time.hour - rangeMin.hour);
    }
}
