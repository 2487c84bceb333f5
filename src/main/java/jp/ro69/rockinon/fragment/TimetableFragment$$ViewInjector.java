/*
 * Binds the timetable screen's views from an inflated layout into the package-private fields of
 * TimetableFragment, and clears them again. inject looks up each view by its resource id and
 * stores it in the matching field, and reset sets those same fields back to null.
 * TimetableFragment.onCreateView reaches inject through ButterKnife.inject(this, rootView), so
 * every field it touches is filled before the fragment wires listeners or calls refresh. Adding an
 * @InjectView field to the fragment needs a matching lookup in inject and a matching null in
 * reset.
 */
package jp.ro69.rockinon.fragment;

import android.view.View;

import butterknife.ButterKnife;

import jp.ro69.rockinon.R;

public class TimetableFragment$$ViewInjector<T extends jp.ro69.rockinon.fragment.TimetableFragment> implements ButterKnife.Injector<T> {

  /**
   * Each lookup goes through findRequiredView, which in ButterKnife fails at once when the layout
   * has no view with that id. The quoted description names the field in that error, so a missing
   * or renamed id in fragment_timetable shows up when the view is inflated rather than later as a
   * null field. The source is whatever object the finder searches, here the inflated root view.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.timetableScrollHandlerView, "field 'timetableScrollHandlerView'");
    // castView converts the found view to the field's declared type, a custom view class such as
    // TimetableScrollHandlerView here. If the layout holds a different view class under this id,
    // the cast fails with the description in its message.
    target.timetableScrollHandlerView = finder.castView(view, R.id.timetableScrollHandlerView, "field 'timetableScrollHandlerView'");
    view = finder.findRequiredView(source, R.id.timetableHorizonScrollView, "field 'timetableHorizonScrollView'");
    target.timetableHorizonScrollView = finder.castView(view, R.id.timetableHorizonScrollView, "field 'timetableHorizonScrollView'");
    view = finder.findRequiredView(source, R.id.timetableScrollView, "field 'timetableScrollView'");
    target.timetableScrollView = finder.castView(view, R.id.timetableScrollView, "field 'timetableScrollView'");
    view = finder.findRequiredView(source, R.id.timetableBaseLayout, "field 'timetableBaseLayout'");
    target.timetableBaseLayout = finder.castView(view, R.id.timetableBaseLayout, "field 'timetableBaseLayout'");
    view = finder.findRequiredView(source, R.id.timetableContentsLayout, "field 'timetableContentsLayout'");
    target.timetableContentsLayout = finder.castView(view, R.id.timetableContentsLayout, "field 'timetableContentsLayout'");
    view = finder.findRequiredView(source, R.id.dayTriangleLayout, "field 'dayTriangleLayout'");
    target.dayTriangleLayout = finder.castView(view, R.id.dayTriangleLayout, "field 'dayTriangleLayout'");
    view = finder.findRequiredView(source, R.id.dayBottomLayout, "field 'dayBottomLayout'");
    target.dayBottomLayout = finder.castView(view, R.id.dayBottomLayout, "field 'dayBottomLayout'");
    view = finder.findRequiredView(source, R.id.dayGroup, "field 'dayGroup'");
    target.dayGroup = finder.castView(view, R.id.dayGroup, "field 'dayGroup'");
    view = finder.findRequiredView(source, R.id.dayRadio4, "field 'dayRadio4'");
    target.dayRadio4 = finder.castView(view, R.id.dayRadio4, "field 'dayRadio4'");
    view = finder.findRequiredView(source, R.id.stagesLayout, "field 'stagesLayout'");
    target.stagesLayout = finder.castView(view, R.id.stagesLayout, "field 'stagesLayout'");
    view = finder.findRequiredView(source, R.id.myTimetableButton, "field 'myTimetableButton'");
    target.myTimetableButton = finder.castView(view, R.id.myTimetableButton, "field 'myTimetableButton'");
    view = finder.findRequiredView(source, R.id.timetableButton, "field 'timetableButton'");
    target.timetableButton = finder.castView(view, R.id.timetableButton, "field 'timetableButton'");
    view = finder.findRequiredView(source, R.id.dayGroupSpacer1, "field 'dayGroupSpacer1'");
    // The three spacers and nowLine (further down) are declared as plain View, so the found view
    // is stored as is with no cast step.
    target.dayGroupSpacer1 = view;
    view = finder.findRequiredView(source, R.id.dayGroupSpacer2, "field 'dayGroupSpacer2'");
    target.dayGroupSpacer2 = view;
    view = finder.findRequiredView(source, R.id.dayGroupSpacer3, "field 'dayGroupSpacer3'");
    target.dayGroupSpacer3 = view;
    view = finder.findRequiredView(source, R.id.controlBaseLayout, "field 'controlBaseLayout'");
    target.controlBaseLayout = finder.castView(view, R.id.controlBaseLayout, "field 'controlBaseLayout'");
    view = finder.findRequiredView(source, R.id.nowButton, "field 'nowButton'");
    target.nowButton = finder.castView(view, R.id.nowButton, "field 'nowButton'");
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
    target.shareButton = finder.castView(view, R.id.shareButton, "field 'shareButton'");
    view = finder.findRequiredView(source, R.id.addMemoButton, "field 'addMemoButton'");
    target.addMemoButton = finder.castView(view, R.id.addMemoButton, "field 'addMemoButton'");
    view = finder.findRequiredView(source, R.id.addAlarmButton, "field 'addAlarmButton'");
    target.addAlarmButton = finder.castView(view, R.id.addAlarmButton, "field 'addAlarmButton'");
    view = finder.findRequiredView(source, R.id.settingsButton, "field 'settingsButton'");
    target.settingsButton = finder.castView(view, R.id.settingsButton, "field 'settingsButton'");
    view = finder.findRequiredView(source, R.id.helpMTTButton, "field 'helpMTTButton'");
    target.helpMTTButton = finder.castView(view, R.id.helpMTTButton, "field 'helpMTTButton'");
    view = finder.findRequiredView(source, R.id.helpTTButton, "field 'helpTTButton'");
    target.helpTTButton = finder.castView(view, R.id.helpTTButton, "field 'helpTTButton'");
    view = finder.findRequiredView(source, R.id.nowLine, "field 'nowLine'");
    target.nowLine = view;
    view = finder.findRequiredView(source, R.id.maskImageView, "field 'maskImageView'");
    target.maskImageView = finder.castView(view, R.id.maskImageView, "field 'maskImageView'");
    view = finder.findRequiredView(source, R.id.timetableBgView, "field 'timetableBgView'");
    target.timetableBgView = finder.castView(view, R.id.timetableBgView, "field 'timetableBgView'");
    view = finder.findRequiredView(source, R.id.timeScrollView, "field 'timeScrollView'");
    target.timeScrollView = finder.castView(view, R.id.timeScrollView, "field 'timeScrollView'");
    view = finder.findRequiredView(source, R.id.timeContentsLayout, "field 'timeContentsLayout'");
    target.timeContentsLayout = finder.castView(view, R.id.timeContentsLayout, "field 'timeContentsLayout'");
    view = finder.findRequiredView(source, R.id.stagesScrollView, "field 'stagesScrollView'");
    target.stagesScrollView = finder.castView(view, R.id.stagesScrollView, "field 'stagesScrollView'");
  }

  /**
   * Nulls every field that inject assigned so the fragment stops holding views from a layout it no
   * longer shows. Code that still runs after this, such as a pending Handler post that touches
   * these fields, would see null.
   */
  @Override public void reset(T target) {
    target.timetableScrollHandlerView = null;
    target.timetableHorizonScrollView = null;
    target.timetableScrollView = null;
    target.timetableBaseLayout = null;
    target.timetableContentsLayout = null;
    target.dayTriangleLayout = null;
    target.dayBottomLayout = null;
    target.dayGroup = null;
    target.dayRadio4 = null;
    target.stagesLayout = null;
    target.myTimetableButton = null;
    target.timetableButton = null;
    target.dayGroupSpacer1 = null;
    target.dayGroupSpacer2 = null;
    target.dayGroupSpacer3 = null;
    target.controlBaseLayout = null;
    target.nowButton = null;
    target.shareButton = null;
    target.addMemoButton = null;
    target.addAlarmButton = null;
    target.settingsButton = null;
    target.helpMTTButton = null;
    target.helpTTButton = null;
    target.nowLine = null;
    target.maskImageView = null;
    target.timetableBgView = null;
    target.timeScrollView = null;
    target.timeContentsLayout = null;
    target.stagesScrollView = null;
  }
}
