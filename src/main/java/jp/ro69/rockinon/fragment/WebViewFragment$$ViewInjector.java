/*
 * Binds the views of a WebViewFragment layout to the fragment's fields and wires its close button,
 * looking each view up by id in source through the Finder. inject must run after the layout is
 * inflated and before the fields are used, and reset clears the same fields when the view is torn
 * down.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

public class WebViewFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.WebViewFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is absent, so each of
    // these views must exist in the layout.
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    view = finder.findRequiredView(source, R.id.button1, "field 'button1'");
    target.button1 = finder.castView(view, R.id.button1, "field 'button1'");
    view = finder.findRequiredView(source, R.id.button2, "field 'button2'");
    target.button2 = finder.castView(view, R.id.button2, "field 'button2'");
    view = finder.findRequiredView(source, R.id.button3, "field 'button3'");
    target.button3 = finder.castView(view, R.id.button3, "field 'button3'");
    view = finder.findRequiredView(source, R.id.button4, "field 'button4'");
    target.button4 = finder.castView(view, R.id.button4, "field 'button4'");
    // toolbar is held as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = view;
    // The close button gets no field, only a click handler, and the debouncing listener stops
    // rapid repeated taps from calling closeButtonAction several times.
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
    target.webView = null;
    target.textView = null;
    target.button1 = null;
    target.button2 = null;
    target.button3 = null;
    target.button4 = null;
    target.toolbar = null;
  }
}
