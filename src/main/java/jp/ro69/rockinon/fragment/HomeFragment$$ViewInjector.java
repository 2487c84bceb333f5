/*
 * Binds HomeFragment's view fields and click handlers to the views of an inflated layout, and
 * clears those fields again. inject looks up each view by resource ID through the Finder, casts it
 * to the field's type and stores it on the target. Seven menu buttons also get click listeners
 * that call back into the fragment. reset nulls the same twenty-one fields, so it pairs with an
 * earlier inject on the same target.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

public class HomeFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.HomeFragment> implements ButterKnife.Injector<T> {
  /**
   * Runs once per view tree. Every lookup except cloudView is required, so a layout lacking one of
   * these IDs makes the finder fail with the quoted description naming the field, and the fields
   * after it are left unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bgImageView, "field 'bgImageView'");
    target.bgImageView = finder.castView(view, R.id.bgImageView, "field 'bgImageView'");
    view = finder.findRequiredView(source, R.id.logoImageView, "field 'logoImageView'");
    target.logoImageView = finder.castView(view, R.id.logoImageView, "field 'logoImageView'");
    view = finder.findRequiredView(source, R.id.logoBaseLayout, "field 'logoBaseLayout'");
    target.logoBaseLayout = finder.castView(view, R.id.logoBaseLayout, "field 'logoBaseLayout'");
    view = finder.findRequiredView(source, R.id.infoTextView, "field 'infoTextView'");
    target.infoTextView = finder.castView(view, R.id.infoTextView, "field 'infoTextView'");
    view = finder.findRequiredView(source, R.id.informationView, "field 'informationView'");
    target.informationView = finder.castView(view, R.id.informationView, "field 'informationView'");
    // One lookup serves both the field and the handler, so the description names both. The
    // button-to-handler mapping does not follow the numbers: menu02 calls onClickMenu07, and
    // menu03 to menu07 call onClickMenu02 to onClickMenu06.
    view = finder.findRequiredView(source, R.id.menu01, "field 'menu01' and method 'onClickMenu01'");
    target.menu01 = finder.castView(view, R.id.menu01, "field 'menu01'");
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs the handler once. target is final so the anonymous class can capture it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenu01(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu02, "field 'menu02' and method 'onClickMenu07'");
    target.menu02 = finder.castView(view, R.id.menu02, "field 'menu02'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenu07(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu03, "field 'menu03' and method 'onClickMenu02'");
    target.menu03 = finder.castView(view, R.id.menu03, "field 'menu03'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenu02(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu04, "field 'menu04' and method 'onClickMenu03'");
    target.menu04 = finder.castView(view, R.id.menu04, "field 'menu04'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenu03(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu05, "field 'menu05' and method 'onClickMenu04'");
    target.menu05 = finder.castView(view, R.id.menu05, "field 'menu05'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenu04(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu06, "field 'menu06' and method 'onClickMenu05'");
    target.menu06 = finder.castView(view, R.id.menu06, "field 'menu06'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenu05(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.menu07, "field 'menu07' and method 'onClickMenu06'");
    target.menu07 = finder.castView(view, R.id.menu07, "field 'menu07'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onClickMenu06(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
    view = finder.findRequiredView(source, R.id.baseLayout, "field 'baseLayout'");
    target.baseLayout = finder.castView(view, R.id.baseLayout, "field 'baseLayout'");
    view = finder.findRequiredView(source, R.id.countdownImageView, "field 'countdownImageView'");
    target.countdownImageView = finder.castView(view, R.id.countdownImageView, "field 'countdownImageView'");
    view = finder.findRequiredView(source, R.id.scrollBaseLayout, "field 'scrollBaseLayout'");
    target.scrollBaseLayout = finder.castView(view, R.id.scrollBaseLayout, "field 'scrollBaseLayout'");
    // These four fields are declared as plain View in the fragment, so the found view is assigned
    // without a cast.
    view = finder.findRequiredView(source, R.id.scrollContentSizeView, "field 'scrollContentSizeView'");
    target.scrollContentSizeView = view;
    view = finder.findRequiredView(source, R.id.logoBottomMarginLayout, "field 'logoBottomMarginLayout'");
    target.logoBottomMarginLayout = view;
    view = finder.findRequiredView(source, R.id.countdownBottomMarginLayout, "field 'countdownBottomMarginLayout'");
    target.countdownBottomMarginLayout = view;
    view = finder.findRequiredView(source, R.id.menuBottomLayout, "field 'menuBottomLayout'");
    target.menuBottomLayout = view;
    // cloudView is optional: a missing ID gives null instead of a failure, and the field then
    // holds null.
    view = finder.findOptionalView(source, R.id.cloudView, null);
    target.cloudView = finder.castView(view, R.id.cloudView, "field 'cloudView'");
  }

  /**
   * Drops the fragment's references so the destroyed hierarchy can be released. The click
   * listeners set by inject stay attached to the views themselves.
   */
  @Override public void reset(T target) {
    target.bgImageView = null;
    target.logoImageView = null;
    target.logoBaseLayout = null;
    target.infoTextView = null;
    target.informationView = null;
    target.menu01 = null;
    target.menu02 = null;
    target.menu03 = null;
    target.menu04 = null;
    target.menu05 = null;
    target.menu06 = null;
    target.menu07 = null;
    target.scrollView = null;
    target.baseLayout = null;
    target.countdownImageView = null;
    target.scrollBaseLayout = null;
    target.scrollContentSizeView = null;
    target.logoBottomMarginLayout = null;
    target.countdownBottomMarginLayout = null;
    target.menuBottomLayout = null;
    target.cloudView = null;
  }
}
