/*
 * Binds FoodsFragment's views from a layout. inject looks up each required view id in source and
 * casts it into the matching target field. For the four buttons it also installs click listeners
 * that forward to the fragment's handler methods. reset clears the same six fields. The fragment
 * calls inject from onCreateView after inflating, so the fields are set before its other view code
 * reads them.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FoodsFragment$$ViewInjector<T extends FoodsFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used in the error raised when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.menuButton, "field 'menuButton' and method 'onMenuButtonAction'");
    target.menuButton = finder.castView(view, R.id.menuButton, "field 'menuButton'");
    // The debouncing listener suppresses rapid repeat clicks, so a double tap calls the handler
    // once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked View is cast to Button because the handler declares a Button parameter.
          target.onMenuButtonAction(
            finder.<Button>castParam(p0, "doClick", 0, "onMenuButtonAction", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
    target.listView = finder.castView(view, R.id.listView, "field 'listView'");
    view = finder.findRequiredView(source, R.id.favoriteButton, "field 'favoriteButton' and method 'onFavoriteButtonAction'");
    target.favoriteButton = finder.castView(view, R.id.favoriteButton, "field 'favoriteButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onFavoriteButtonAction(
            finder.<Button>castParam(p0, "doClick", 0, "onFavoriteButtonAction", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.closeButton, "field 'closeButton' and method 'onCloseButtonAction'");
    target.closeButton = finder.castView(view, R.id.closeButton, "field 'closeButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCloseButtonAction(
            finder.<Button>castParam(p0, "doClick", 0, "onCloseButtonAction", 0)
          );
        }
      });
    view = finder.findRequiredView(source, R.id.backButton, "field 'backButton' and method 'backButtonAction'");
    target.backButton = finder.castView(view, R.id.backButton, "field 'backButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // backButtonAction takes a plain View, so the view is passed without a cast.
          target.backButtonAction(
            p0
          );
        }
      });
  }

  /**
   * Drops the references to the six views so the fragment no longer holds them.
   */
  @Override public void reset(T target) {
    target.textView = null;
    target.menuButton = null;
    target.listView = null;
    target.favoriteButton = null;
    target.closeButton = null;
    target.backButton = null;
  }
}
