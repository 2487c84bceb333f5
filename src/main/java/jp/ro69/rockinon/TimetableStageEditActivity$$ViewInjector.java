/*
 * Binds the four views that TimetableStageEditActivity uses. inject finds each required id in the
 * source, casts it to its field type (bgView stays a plain View) and stores it in the target;
 * reset sets the same fields back to null.
 */
package jp.ro69.rockinon;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.nhaarman.listviewanimations.itemmanipulation.DynamicListView;

public class TimetableStageEditActivity$$ViewInjector<T extends TimetableStageEditActivity> implements ButterKnife.Injector<T> {
  /**
   * A missing id makes the finder fail with a message that quotes the field description given
   * here.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightButton'");
    target.rightButton = finder.castView(view, R.id.rightButton, "field 'rightButton'");
    view = finder.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.bgView = view;
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
  }

  @Override public void reset(T target) {
    target.listView = null;
    target.rightButton = null;
    target.bgView = null;
    target.baseLayout = null;
  }
}
