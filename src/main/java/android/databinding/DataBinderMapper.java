/*
 * Maps layout resource IDs and view tags to generated binding classes. getLayoutId turns a root
 * view tag such as "layout/activity_images_0" into a layout ID. getDataBinder turns that ID and
 * the inflated view into a binding by calling the matching class's static bind.
 * convertBrIdToString names a binding property index from a fixed table, and unknown inputs give
 * null or 0 instead of throwing.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
  final static int TARGET_MIN_SDK = 17;

  public DataBinderMapper() {
  }

  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutResId) {
    // Any layout ID without a case falls through to null, so callers must treat null as a layout
    // that has no binding here.
    switch(layoutResId) {
      case jp.ro69.rockinon.R.layout.activity_attribute_settings:
        return jp.ro69.rockinon.databinding.ActivityAttributeSettingsBinding.bind(view, bindingComponent);
      case jp.ro69.rockinon.R.layout.activity_camera_capture:
        return jp.ro69.rockinon.databinding.ActivityCameraCaptureBinding.bind(view, bindingComponent);
      case jp.ro69.rockinon.R.layout.activity_camera_preview:
        return jp.ro69.rockinon.databinding.ActivityCameraPreviewBinding.bind(view, bindingComponent);
      case jp.ro69.rockinon.R.layout.activity_images:
        return jp.ro69.rockinon.databinding.ActivityImagesBinding.bind(view, bindingComponent);
      case jp.ro69.rockinon.R.layout.dialog_birth_year:
        return jp.ro69.rockinon.databinding.DialogBirthYearBinding.bind(view, bindingComponent);
      case jp.ro69.rockinon.R.layout.fragment_countdown:
        return jp.ro69.rockinon.databinding.FragmentCountdownBinding.bind(view, bindingComponent);
      case jp.ro69.rockinon.R.layout.pager_cell_step_image:
        return jp.ro69.rockinon.databinding.PagerCellStepImageBinding.bind(view, bindingComponent);
    }
    return null;
  }

  /**
   * The multi-root variant has no layouts registered, so it returns null for every ID.
   */
  ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutResId) {
    return null;
  }

  int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Switching on the tag's hashCode narrows it to one candidate. The equals check is still
    // needed because different strings can share a hash, and a mismatch breaks out to return 0.
    final int code = tag.hashCode();
    switch(code) {
      case -1957799072: {
        if(tag.equals("layout/dialog_birth_year_0")) {
          return jp.ro69.rockinon.R.layout.dialog_birth_year;
        }
        break;
      }
      case -1646602316: {
        if(tag.equals("layout/activity_images_0")) {
          return jp.ro69.rockinon.R.layout.activity_images;
        }
        break;
      }
      case -1472169992: {
        if(tag.equals("layout/fragment_countdown_0")) {
          return jp.ro69.rockinon.R.layout.fragment_countdown;
        }
        break;
      }
      case -636208792: {
        if(tag.equals("layout/activity_camera_capture_0")) {
          return jp.ro69.rockinon.R.layout.activity_camera_capture;
        }
        break;
      }
      case 72891754: {
        if(tag.equals("layout/activity_camera_preview_0")) {
          return jp.ro69.rockinon.R.layout.activity_camera_preview;
        }
        break;
      }
      case 422707765: {
        if(tag.equals("layout/pager_cell_step_image_0")) {
          return jp.ro69.rockinon.R.layout.pager_cell_step_image;
        }
        break;
      }
      case 1920371618: {
        if(tag.equals("layout/activity_attribute_settings_0")) {
          return jp.ro69.rockinon.R.layout.activity_attribute_settings;
        }
        break;
      }
    }
    return 0;
  }

  String convertBrIdToString(int id) {
    // The bounds check keeps the array access from throwing: id 3 gives "item", while id 4 or -1
    // gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    /**
     * A key's position in this array is the ID that convertBrIdToString accepts, so reordering the
     * keys changes which name each ID maps to.
     */
    static String[] sKeys = new String[]{
      "_all"
      ,"fragment"
      ,"handler"
      ,"item"};
  }
}
