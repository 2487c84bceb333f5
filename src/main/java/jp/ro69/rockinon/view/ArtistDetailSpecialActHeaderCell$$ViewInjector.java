/*
 * Binds the image, title and description views of an ArtistDetailSpecialActHeaderCell by id,
 * casting each to its declared ImageView or TextView type, and reset nulls the same three fields.
 * inject fails with the quoted field name if the layout lacks one of these ids or holds a view of
 * another type there.
 */
package jp.ro69.rockinon.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class ArtistDetailSpecialActHeaderCell$$ViewInjector<T extends jp.ro69.rockinon.view.ArtistDetailSpecialActHeaderCell> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.descriptionTextView, "field 'descriptionTextView'");
    target.descriptionTextView = finder.castView(view, R.id.descriptionTextView, "field 'descriptionTextView'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
  }
}
