/*
 * Finds the close button in the settings layout and sends its clicks to closeButtonAction through
 * a DebouncingOnClickListener, which ignores clicks that come right after one it just handled.
 * reset is empty because no view field is bound.
 */
package jp.ro69.rockinon;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class SettingsActivity$$ViewInjector<T extends jp.ro69.rockinon.SettingsActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.closeButton, "method 'closeButtonAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeButtonAction(p0);
        }
      });
  }

  @Override public void reset(T target) {
  }
}
