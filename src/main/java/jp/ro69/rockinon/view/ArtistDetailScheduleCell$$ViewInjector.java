/*
 * Connects the eleven view fields of an ArtistDetailScheduleCell to child views looked up by id,
 * and nulls them again. inject takes each id through the ButterKnife finder from the given source.
 * It assigns the result straight to the plain View fields and casts it to the declared type for
 * the TextView and ImageView fields. reset clears the same eleven fields. The quoted field names
 * appear only in the messages raised when a lookup or cast fails.
 */
package jp.ro69.rockinon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class ArtistDetailScheduleCell$$ViewInjector<T extends jp.ro69.rockinon.view.ArtistDetailScheduleCell> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails instead of returning null, so when inject returns every listed field is
   * set. If a layout lacks one of these ids, binding stops at that field with an exception, and
   * the fields after it stay unset.
   */
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scheduleLayout, "field 'scheduleLayout'");
    target.scheduleLayout = view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.dateTextView, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.weekdayTextView, "field 'weekdayTextView'");
    target.weekdayTextView = finder.castView(view, R.id.weekdayTextView, "field 'weekdayTextView'");
    view = finder.findRequiredView(source, R.id.timeTextView, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.timeTextView, "field 'timeTextView'");
    view = finder.findRequiredView(source, R.id.stageImageView, "field 'stageImageView'");
    target.stageImageView = finder.castView(view, R.id.stageImageView, "field 'stageImageView'");
    view = finder.findRequiredView(source, R.id.addTimetableLayout, "field 'addTimetableLayout'");
    target.addTimetableLayout = view;
    view = finder.findRequiredView(source, R.id.addTimetableTextView, "field 'addTimetableTextView'");
    target.addTimetableTextView = finder.castView(view, R.id.addTimetableTextView, "field 'addTimetableTextView'");
    view = finder.findRequiredView(source, R.id.addTimetableImageView, "field 'addTimetableImageView'");
    target.addTimetableImageView = finder.castView(view, R.id.addTimetableImageView, "field 'addTimetableImageView'");
    view = finder.findRequiredView(source, R.id.addAlermLayout, "field 'addAlermLayout'");
    target.addAlermLayout = view;
    view = finder.findRequiredView(source, R.id.alarmLabel, "field 'alarmLabel'");
    target.alarmLabel = finder.castView(view, R.id.alarmLabel, "field 'alarmLabel'");
    view = finder.findRequiredView(source, R.id.alarmTimeLabel, "field 'alarmTimeLabel'");
    target.alarmTimeLabel = finder.castView(view, R.id.alarmTimeLabel, "field 'alarmTimeLabel'");
  }

  /**
   * Clears exactly the fields inject set, so the cell lets go of its child views. inject must run
   * again before the cell's set can be used.
   */
  @Override public void reset(T target) {
    target.scheduleLayout = null;
    target.dateTextView = null;
    target.weekdayTextView = null;
    target.timeTextView = null;
    target.stageImageView = null;
    target.addTimetableLayout = null;
    target.addTimetableTextView = null;
    target.addTimetableImageView = null;
    target.addAlermLayout = null;
    target.alarmLabel = null;
    target.alarmTimeLabel = null;
  }
}
