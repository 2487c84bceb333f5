/*
 * Binds the seven views that TimetableSelectActivity uses from its layout. inject looks each one
 * up by id in the source and stores it in the target's matching field, and reset clears those
 * fields again. The fields stay null until inject runs.
 */
package jp.ro69.rockinon;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.braravel.DynamicListView;

public class TimetableSelectActivity$$ViewInjector<T extends TimetableSelectActivity> implements ButterKnife.Injector<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes the finder fail with a
   * message built from the quoted field description. castView converts each view to its field's
   * declared type, except bgView, which is stored as a plain View.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.button, "field 'button'");
    target.button = finder.castView(view, R.id.button, "field 'button'");
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftButton'");
    target.leftButton = finder.castView(view, R.id.leftButton, "field 'leftButton'");
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightButton'");
    target.rightButton = finder.castView(view, R.id.rightButton, "field 'rightButton'");
    view = finder.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.bgView = view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
  }

  /**
   * Nulls every field that inject filled, so the target stops holding these views.
   */
  @Override public void reset(T target) {
    target.listView = null;
    target.textView = null;
    target.button = null;
    target.leftButton = null;
    target.rightButton = null;
    target.bgView = null;
    target.baseLayout = null;
  }
}
