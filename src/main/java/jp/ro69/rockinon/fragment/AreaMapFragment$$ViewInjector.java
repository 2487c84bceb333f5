/*
 * Binds AreaMapFragment's views and click handlers from a layout root. inject finds each required
 * view by id, casts it into the matching target field and, for buttons, attaches a debouncing
 * listener that forwards the click to a fragment method. Both left buttons call leftButton, and
 * both right buttons call rightButton. reset nulls the eight fields, so inject must run before the
 * fragment reads them.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

public class AreaMapFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.AreaMapFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the layout, and the description string
    // names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.helpButton, "field 'helpButton' and method 'helpButton'");
    target.helpButton = finder.castView(view, R.id.helpButton, "field 'helpButton'");
    // The anonymous listener captures the final target, so each click reaches the same fragment
    // instance that was injected.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.helpButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.pageControl, "field 'pageControl'");
    target.pageControl = finder.castView(view, R.id.pageControl, "field 'pageControl'");
    view = finder.findRequiredView(source, R.id.leftButton1, "field 'leftButton1' and method 'leftButton'");
    target.leftButton1 = finder.castView(view, R.id.leftButton1, "field 'leftButton1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.leftButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leftButton2, "field 'leftButton2' and method 'leftButton'");
    target.leftButton2 = finder.castView(view, R.id.leftButton2, "field 'leftButton2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.leftButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rightButton1, "field 'rightButton1' and method 'rightButton'");
    target.rightButton1 = finder.castView(view, R.id.rightButton1, "field 'rightButton1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rightButton(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rightButton2, "field 'rightButton2' and method 'rightButton'");
    target.rightButton2 = finder.castView(view, R.id.rightButton2, "field 'rightButton2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.rightButton(p0);
        }
      });
    // closeButton gets a click listener but no field, which is why reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.closeButton, "method 'closeButtonAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.closeButtonAction(p0);
        }
      });
  }

  /**
   * Only the field references are dropped here; listeners already set on the views stay attached.
   */
  @Override public void reset(T target) {
    target.textView = null;
    target.helpButton = null;
    target.viewPager = null;
    target.pageControl = null;
    target.leftButton1 = null;
    target.leftButton2 = null;
    target.rightButton1 = null;
    target.rightButton2 = null;
  }
}
