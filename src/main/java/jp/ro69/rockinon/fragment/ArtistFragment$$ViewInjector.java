/*
 * Binds the views of an ArtistFragment layout to the fragment's fields. inject finds each required
 * view by id in the source, casts it to the field's type and points the pager's page-selected
 * callback at the fragment's onPageSelected. reset sets the same four fields back to null.
 */
package jp.ro69.rockinon.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.view.RadioButtonCenter;

public class ArtistFragment$$ViewInjector<T extends ArtistFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageSelected'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    ((ViewPager) view).setOnPageChangeListener(
      new ViewPager.OnPageChangeListener() {
        // Only page selection is forwarded; the scroll and scroll-state callbacks do nothing.
        @Override public void onPageScrollStateChanged(int p0) {
        }

        @Override public void onPageScrolled(int p0, float p1, int p2) {
        }

        @Override public void onPageSelected(int p0) {
          target.onPageSelected(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.currentBar, "field 'currentBar'");
    target.currentBar = view;
    view = finder.findRequiredView(source, R.id.dayGroup, "field 'dayGroup'");
    target.dayGroup = finder.castView(view, R.id.dayGroup, "field 'dayGroup'");
    view = finder.findRequiredView(source, R.id.dayRadio5, "field 'dayRadio5'");
    target.dayRadio5 = finder.castView(view, R.id.dayRadio5, "field 'dayRadio5'");
  }

  @Override public void reset(T target) {
    target.viewPager = null;
    target.currentBar = null;
    target.dayGroup = null;
    target.dayRadio5 = null;
  }
}
