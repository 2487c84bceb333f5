/*
 * Binds the help screen's image view and image button to the activity's fields and sends the
 * button's clicks to its imageButton method through a DebouncingOnClickListener. One lookup of
 * imageButton serves both the field and the click binding, which is why its error text names both.
 * reset clears the two fields.
 */
package jp.ro69.rockinon;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class TimetableHelpActivity$$ViewInjector<T extends jp.ro69.rockinon.TimetableHelpActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.imageButton, "field 'imageButton' and method 'imageButton'");
    target.imageButton = finder.castView(view, R.id.imageButton, "field 'imageButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.imageButton(p0);
        }
      });
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.imageButton = null;
  }
}
