/*
 * Binds the imageView field of an AnimationCloudInnerView to its child with id imageView, failing
 * through findRequiredView if that child is absent, and reset sets the field back to null.
 */
package jp.ro69.rockinon.view;

import android.view.View;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class AnimationCloudInnerView$$ViewInjector<T extends AnimationCloudInnerView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
  }

  @Override public void reset(T target) {
    target.imageView = null;
  }
}
