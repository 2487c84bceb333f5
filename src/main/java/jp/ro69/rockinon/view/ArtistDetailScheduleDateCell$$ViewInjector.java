/*
 * Binds the two text fields of an ArtistDetailScheduleDateCell to child views by id, casting each
 * to TextView, and reset sets both back to null. A missing id or a view of the wrong type stops
 * binding, and the quoted field name appears in the error.
 */
package jp.ro69.rockinon.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class ArtistDetailScheduleDateCell$$ViewInjector<T extends jp.ro69.rockinon.view.ArtistDetailScheduleDateCell> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dateTextView, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.dateTextView, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.weekdayTextView, "field 'weekdayTextView'");
    target.weekdayTextView = finder.castView(view, R.id.weekdayTextView, "field 'weekdayTextView'");
  }

  @Override public void reset(T target) {
    target.dateTextView = null;
    target.weekdayTextView = null;
  }
}
