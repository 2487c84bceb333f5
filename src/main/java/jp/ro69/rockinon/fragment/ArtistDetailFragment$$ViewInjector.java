/*
 * Binds ArtistDetailFragment's views: inject looks up the required listView, casts it into the
 * target's field, and routes clicks on backButton to backButtonAction through a debouncing
 * listener, while reset drops the list reference. ButterKnife.inject in the fragment's
 * onCreateView runs it.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

public class ArtistDetailFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.ArtistDetailFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.backButton, "method 'backButtonAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.backButtonAction(
            p0
          );
        }
      });
  }

  /**
   * Only listView is cleared here; the click listener set on the back button stays on that view.
   */
  @Override public void reset(T target) {
    target.listView = null;
  }
}
