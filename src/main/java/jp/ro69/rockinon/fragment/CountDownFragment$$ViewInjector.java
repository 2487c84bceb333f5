/*
 * Binds CountDownFragment's views for ButterKnife. inject looks up each view by its R.id in the
 * source and casts it into the matching public field of the target. For the four background and
 * count-down image views it also attaches a click listener that forwards to the target's
 * tabAction. findRequiredView fails with the given description when a view is absent, so the
 * layout must contain all twelve ids. reset nulls the same twelve fields so the target no longer
 * holds these views, and inject must run again before they are used.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

public class CountDownFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.CountDownFragment> implements ButterKnife.Injector<T> {
  /**
   * The same local view is reused for each lookup. Each description string names the field, and
   * the method where one is bound, so a failure message points at the annotation whose id is
   * missing.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.backgroundFrontImageView, "field 'backgroundFrontImageView' and method 'tabAction'");
    target.backgroundFrontImageView = finder.castView(view, R.id.backgroundFrontImageView, "field 'backgroundFrontImageView'");
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap toggles the tab bar once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // Passes the tapped view through; tabAction ignores which view it was, so all four images
        // act alike.
        target.tabAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.backgroundBackImageView, "field 'backgroundBackImageView' and method 'tabAction'");
    target.backgroundBackImageView = finder.castView(view, R.id.backgroundBackImageView, "field 'backgroundBackImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tabAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.countDownFrontImageView, "field 'countDownFrontImageView' and method 'tabAction'");
    target.countDownFrontImageView = finder.castView(view, R.id.countDownFrontImageView, "field 'countDownFrontImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tabAction(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.countDownBackImageView, "field 'countDownBackImageView' and method 'tabAction'");
    target.countDownBackImageView = finder.castView(view, R.id.countDownBackImageView, "field 'countDownBackImageView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.tabAction(p0);
      }
    });
    // The light, big and overlay views get no listener; they are only bound as fields.
    view = finder.findRequiredView(source, R.id.light1ImageView, "field 'light1ImageView'");
    target.light1ImageView = finder.castView(view, R.id.light1ImageView, "field 'light1ImageView'");
    view = finder.findRequiredView(source, R.id.light2ImageView, "field 'light2ImageView'");
    target.light2ImageView = finder.castView(view, R.id.light2ImageView, "field 'light2ImageView'");
    view = finder.findRequiredView(source, R.id.light3ImageView, "field 'light3ImageView'");
    target.light3ImageView = finder.castView(view, R.id.light3ImageView, "field 'light3ImageView'");
    view = finder.findRequiredView(source, R.id.light4ImageView, "field 'light4ImageView'");
    target.light4ImageView = finder.castView(view, R.id.light4ImageView, "field 'light4ImageView'");
    view = finder.findRequiredView(source, R.id.big1ImageView, "field 'big1ImageView'");
    target.big1ImageView = finder.castView(view, R.id.big1ImageView, "field 'big1ImageView'");
    view = finder.findRequiredView(source, R.id.big2ImageView, "field 'big2ImageView'");
    target.big2ImageView = finder.castView(view, R.id.big2ImageView, "field 'big2ImageView'");
    view = finder.findRequiredView(source, R.id.big3ImageView, "field 'big3ImageView'");
    target.big3ImageView = finder.castView(view, R.id.big3ImageView, "field 'big3ImageView'");
    view = finder.findRequiredView(source, R.id.overlayView, "field 'overlayView'");
    target.overlayView = finder.castView(view, R.id.overlayView, "field 'overlayView'");
  }

  /**
   * Nulls exactly the fields inject sets, so a field added to inject needs a matching line here.
   */
  @Override public void reset(T target) {
    target.backgroundFrontImageView = null;
    target.backgroundBackImageView = null;
    target.countDownFrontImageView = null;
    target.countDownBackImageView = null;
    target.light1ImageView = null;
    target.light2ImageView = null;
    target.light3ImageView = null;
    target.light4ImageView = null;
    target.big1ImageView = null;
    target.big2ImageView = null;
    target.big3ImageView = null;
    target.overlayView = null;
  }
}
