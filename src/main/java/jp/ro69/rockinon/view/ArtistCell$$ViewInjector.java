/*
 * Binds ArtistCell's imageView and textView fields to the children with those ids, casting each to
 * its field's type. findRequiredView fails with the field name if one is missing, and reset sets
 * both fields back to null.
 */
package jp.ro69.rockinon.view;

import android.view.View;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class ArtistCell$$ViewInjector<T extends ArtistCell> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.textView = null;
  }
}
