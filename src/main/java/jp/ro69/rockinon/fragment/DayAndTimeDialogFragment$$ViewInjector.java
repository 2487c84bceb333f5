/*
 * Binds the dialog's three NumberPickers into the target's fields with ButterKnife, failing when
 * the layout lacks dayPicker, hourPicker or minutePicker; reset nulls all three so the target
 * drops them.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class DayAndTimeDialogFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.DayAndTimeDialogFragment> implements ButterKnife.Injector<T> {
  /**
   * No listeners are attached here; the dialog sets its own after injecting.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dayPicker, "field 'dayPicker'");
    target.dayPicker = finder.castView(view, R.id.dayPicker, "field 'dayPicker'");
    view = finder.findRequiredView(source, R.id.hourPicker, "field 'hourPicker'");
    target.hourPicker = finder.castView(view, R.id.hourPicker, "field 'hourPicker'");
    view = finder.findRequiredView(source, R.id.minutePicker, "field 'minutePicker'");
    target.minutePicker = finder.castView(view, R.id.minutePicker, "field 'minutePicker'");
  }

  @Override public void reset(T target) {
    target.dayPicker = null;
    target.hourPicker = null;
    target.minutePicker = null;
  }
}
