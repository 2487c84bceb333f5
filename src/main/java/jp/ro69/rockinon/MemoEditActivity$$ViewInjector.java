/*
 * Binds the memo edit screen's eleven views from the layout onto the activity's fields and clears
 * them again. inject must run after the activity has set its content view, because every lookup
 * uses findRequiredView and fails when its id is not found in source. reset nulls the same eleven
 * fields so the activity stops holding the views.
 */
package jp.ro69.rockinon;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

public class MemoEditActivity$$ViewInjector<T extends jp.ro69.rockinon.MemoEditActivity> implements ButterKnife.Injector<T> {
  /**
   * Each pair looks the view up by id in source, then castView turns it into the field's declared
   * type, such as Button or LinearLayout; the quoted text only names the field in an error
   * message.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.titleText, "field 'titleText'");
    target.titleText = finder.castView(view, R.id.titleText, "field 'titleText'");
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.leftButton, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightButton'");
    target.rightButton = finder.castView(view, R.id.rightButton, "field 'rightButton'");
    view = finder.findRequiredView(source, R.id.deleteButton, "field 'deleteButton'");
    target.deleteButton = finder.castView(view, R.id.deleteButton, "field 'deleteButton'");
    view = finder.findRequiredView(source, R.id.editText, "field 'editText'");
    target.editText = finder.castView(view, R.id.editText, "field 'editText'");
    view = finder.findRequiredView(source, R.id.startText, "field 'startText'");
    target.startText = finder.castView(view, R.id.startText, "field 'startText'");
    view = finder.findRequiredView(source, R.id.endText, "field 'endText'");
    target.endText = finder.castView(view, R.id.endText, "field 'endText'");
    view = finder.findRequiredView(source, R.id.alarmText, "field 'alarmText'");
    target.alarmText = finder.castView(view, R.id.alarmText, "field 'alarmText'");
    view = finder.findRequiredView(source, R.id.startLayout, "field 'startLayout'");
    target.startLayout = finder.castView(view, R.id.startLayout, "field 'startLayout'");
    view = finder.findRequiredView(source, R.id.endLayout, "field 'endLayout'");
    target.endLayout = finder.castView(view, R.id.endLayout, "field 'endLayout'");
    view = finder.findRequiredView(source, R.id.alarmLayout, "field 'alarmLayout'");
    target.alarmLayout = finder.castView(view, R.id.alarmLayout, "field 'alarmLayout'");
  }

  /**
   * Undoes inject field by field; the order does not matter because no field depends on another.
   */
  @Override public void reset(T target) {
    target.titleText = null;
    target.leftButton = null;
    target.rightButton = null;
    target.deleteButton = null;
    target.editText = null;
    target.startText = null;
    target.endText = null;
    target.alarmText = null;
    target.startLayout = null;
    target.endLayout = null;
    target.alarmLayout = null;
  }
}
