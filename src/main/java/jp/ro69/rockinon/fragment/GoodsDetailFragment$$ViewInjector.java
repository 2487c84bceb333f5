/*
 * Binds the views of the goods detail layout to a GoodsDetailFragment and wires its click
 * handlers. inject finds each required view id in the source, casts it to the type of the target's
 * field and stores it. It also attaches debounced click listeners that forward to the fragment's
 * onShare and backButtonAction. reset clears the stored view fields so the fragment keeps no view
 * references after its view is gone.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import jp.ro69.rockinon.R;

public class GoodsDetailFragment$$ViewInjector<T extends GoodsDetailFragment> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with an error that includes the description string when an id is
   * absent, so every id here must exist in the inflated layout. target is final because the
   * anonymous listeners below capture it.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
    // The share button is both stored in a field and given a listener, so its description names
    // the field and the method together.
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton' and method 'onShare'");
    target.shareButton = finder.castView(view, R.id.shareButton, "field 'shareButton'");
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap on
    // the share button calls onShare once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onShare(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.nameTextView, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.nameTextView, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.sizeTextView, "field 'sizeTextView'");
    target.sizeTextView = finder.castView(view, R.id.sizeTextView, "field 'sizeTextView'");
    view = finder.findRequiredView(source, R.id.priceTextView, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.priceTextView, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.annotationTextView, "field 'annotationTextView'");
    target.annotationTextView = finder.castView(view, R.id.annotationTextView, "field 'annotationTextView'");
    view = finder.findRequiredView(source, R.id.favoriteLayout, "field 'favoriteLayout'");
    target.favoriteLayout = finder.castView(view, R.id.favoriteLayout, "field 'favoriteLayout'");
    view = finder.findRequiredView(source, R.id.favoriteTextView, "field 'favoriteTextView'");
    target.favoriteTextView = finder.castView(view, R.id.favoriteTextView, "field 'favoriteTextView'");
    view = finder.findRequiredView(source, R.id.favoriteIconView, "field 'favoriteIconView'");
    target.favoriteIconView = finder.castView(view, R.id.favoriteIconView, "field 'favoriteIconView'");
    view = finder.findRequiredView(source, R.id.favoriteButtonView, "field 'favoriteButtonView'");
    target.favoriteButtonView = finder.castView(view, R.id.favoriteButtonView, "field 'favoriteButtonView'");
    view = finder.findRequiredView(source, R.id.sizetableImageView, "field 'sizetableImageView'");
    target.sizetableImageView = finder.castView(view, R.id.sizetableImageView, "field 'sizetableImageView'");
    // The back button gets only a listener and no field, which is why reset has nothing to clear
    // for it.
    view = finder.findRequiredView(source, R.id.backButton, "method 'backButtonAction'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.backButtonAction(p0);
        }
      });
  }

  /**
   * Only the field references are dropped here; the listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.textView = null;
    target.shareButton = null;
    target.imageView = null;
    target.nameTextView = null;
    target.sizeTextView = null;
    target.priceTextView = null;
    target.annotationTextView = null;
    target.favoriteLayout = null;
    target.favoriteTextView = null;
    target.favoriteIconView = null;
    target.favoriteButtonView = null;
    target.sizetableImageView = null;
  }
}
