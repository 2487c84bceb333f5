/*
 * Binds FoodMapFragment's view fields to views found by ID in the given source and connects the
 * close button to the fragment's handler. inject looks up each required view, casts it to the
 * field's type and stores it on the target. reset clears those fields again, so it belongs after
 * the views go away.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.view.ROHImageViewTouch;

public class FoodMapFragment$$ViewInjector<T extends FoodMapFragment> implements ButterKnife.Injector<T> {

  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with a message naming the field when no view with this ID exists.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.<ROHImageViewTouch>castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.<TextView>castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.iconView, "field 'iconView'");
    target.iconView = finder.<ImageView>castView(view, R.id.iconView, "field 'iconView'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.<TextView>castView(view, R.id.textView2, "field 'textView2'");
    view = finder.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onCloseButtonAction'");
    target.closeButton = finder.<Button>castView(view, R.id.closeButton, "field 'closeButton'");
    // The debouncing listener ignores further clicks that arrive before the current one has
    // finished being handled.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // The clicked View is cast to Button to match the handler's parameter.
          target.onCloseButtonAction(
            finder.<Button>castParam(p0, "doClick", 0, "onCloseButtonAction", 0)
          );
        }
      });
  }

  /**
   * Nulls every field that inject set, so the target holds no references to destroyed views.
   */
  @Override public void reset(T target) {
    target.imageView = null;
    target.textView1 = null;
    target.iconView = null;
    target.textView2 = null;
    target.closeButton = null;
  }
}
