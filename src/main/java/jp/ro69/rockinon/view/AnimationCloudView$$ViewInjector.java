/*
 * Binds the four AnimationCloudInnerView fields cloud1View to cloud4View of an AnimationCloudView
 * to the children with matching ids, casting each found view to its field's type; findRequiredView
 * fails with a message naming the field when an id is missing.
 */
package jp.ro69.rockinon.view;

import android.view.View;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class AnimationCloudView$$ViewInjector<T extends AnimationCloudView> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cloud1View, "field 'cloud1View'");
    target.cloud1View = finder.castView(view, R.id.cloud1View, "field 'cloud1View'");
    view = finder.findRequiredView(source, R.id.cloud2View, "field 'cloud2View'");
    target.cloud2View = finder.castView(view, R.id.cloud2View, "field 'cloud2View'");
    view = finder.findRequiredView(source, R.id.cloud3View, "field 'cloud3View'");
    target.cloud3View = finder.castView(view, R.id.cloud3View, "field 'cloud3View'");
    view = finder.findRequiredView(source, R.id.cloud4View, "field 'cloud4View'");
    target.cloud4View = finder.castView(view, R.id.cloud4View, "field 'cloud4View'");
  }

  /**
   * Nulls all four fields so the target stops holding the child views after reset.
   */
  @Override public void reset(T target) {
    target.cloud1View = null;
    target.cloud2View = null;
    target.cloud3View = null;
    target.cloud4View = null;
  }
}
