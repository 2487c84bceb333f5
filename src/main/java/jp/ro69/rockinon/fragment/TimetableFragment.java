/*
 * Shows the festival timetable for one chosen day, either as the full timetable with a column per
 * stage or as a user's own timetable built from the schedules and memos saved in it. The chosen
 * timetable id and a schedule to jump to live in default SharedPreferences, while the chosen day
 * lives in a static radio button id shared by every instance. onCreate opens Realm and makes sure
 * at least one stored timetable exists, and onCreateView binds the views and chains scroll
 * positions between the grid, the time column and the stage header. refresh rebuilds the whole
 * grid and only works once the views have a width, so the first call waits for the first pre-draw;
 * day changes, Realm changes and observer notifications call it again. Touches arrive through
 * TimetableScrollHandlerView.Listener as coordinates that getButton hit-tests against the rendered
 * item buttons.
 */
package jp.ro69.rockinon.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jp.ro69.rockinon.ArtistDetailActivity;
import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.HUDActivity;
import jp.ro69.rockinon.MemoEditActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.TimetableHelpActivity;
import jp.ro69.rockinon.TimetableSelectActivity;
import jp.ro69.rockinon.TimetableStageEditActivity;
import jp.ro69.rockinon.db.Artist;
import jp.ro69.rockinon.db.Code;
import jp.ro69.rockinon.db.Memo;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.DayTime;
import jp.ro69.rockinon.model.Time;
import jp.ro69.rockinon.model.TimetableItem;
import jp.ro69.rockinon.model.TimetableItemMemo;
import jp.ro69.rockinon.model.TimetableItemSchedule;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.Share;
import jp.ro69.rockinon.utility.TimetableRenderer;
import jp.ro69.rockinon.view.BothScrollHandlerView;
import jp.ro69.rockinon.view.BothScrollViewH;
import jp.ro69.rockinon.view.BothScrollViewV;
import jp.ro69.rockinon.view.RadioButtonCenter;
import jp.ro69.rockinon.view.ScrollViewH;
import jp.ro69.rockinon.view.TimetableBgView;
import jp.ro69.rockinon.view.TimetableControlView;
import jp.ro69.rockinon.view.TimetableItemButton;
import jp.ro69.rockinon.view.TimetableScrollHandlerView;
import jp.braravel.AlertDialogFragment;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;
import jp.braravel.ProgressDialogFragment;
import jp.braravel.Utility;

public class TimetableFragment extends FragmentBase implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, RealmChangeListener, NotificationCenter.Observer, AddAlarmDialogFragment.Callback, TimetableScrollHandlerView.Listener {
	/**
	 * Notification name that other screens post through NotificationCenter to make this fragment
	 * rebuild; receiveNotification handles it on any thread.
	 */
	public static final String needsRefreshNotificationName = "TimetableFragmentNeedsRefreshNotification";
	/**
	 * Preference key for the code of a schedule that the next refresh should scroll to, then
	 * clear; -1 means there is none pending.
	 */
	private static final String selectedScheduleInTimetable = "selected_schedule_id_in_timetable";
	/**
	 * Preference key for the shown timetable's code; -1 means the full timetable, any value of
	 * zero or more means a stored timetable (see isMyTimetable).
	 */
	private static final String selectedTimetableIdKey = "selected_timetable_id";

    @InjectView(R.id.timetableScrollHandlerView)
    TimetableScrollHandlerView timetableScrollHandlerView;

    @InjectView(R.id.timetableHorizonScrollView)
    BothScrollViewH timetableHorizonScrollView;

    @InjectView(R.id.timetableScrollView)
    BothScrollViewV timetableScrollView;

    @InjectView(R.id.timetableBaseLayout)
    FrameLayout timetableBaseLayout;

	@InjectView(R.id.timetableContentsLayout)
	LinearLayout timetableContentsLayout;

	@InjectView(R.id.dayTriangleLayout)
	LinearLayout dayTriangleLayout;

    @InjectView(R.id.dayBottomLayout)
    LinearLayout dayBottomLayout;

	@InjectView(R.id.dayGroup)
	RadioGroup dayGroup;

    @InjectView(R.id.dayRadio4)
    RadioButtonCenter dayRadio4;

	@InjectView(R.id.stagesLayout)
	LinearLayout stagesLayout;

	@InjectView(R.id.myTimetableButton)
	Button myTimetableButton;

	@InjectView(R.id.timetableButton)
	Button timetableButton;

    @InjectView(R.id.dayGroupSpacer1)
    View dayGroupSpacer1;

    @InjectView(R.id.dayGroupSpacer2)
    View dayGroupSpacer2;

    @InjectView(R.id.dayGroupSpacer3)
    View dayGroupSpacer3;

    @InjectView(R.id.controlBaseLayout)
    TimetableControlView controlBaseLayout;

    @InjectView(R.id.nowButton)
    ImageButton nowButton;

	@InjectView(R.id.shareButton)
	ImageButton shareButton;

	@InjectView(R.id.addMemoButton)
	ImageButton addMemoButton;

	@InjectView(R.id.addAlarmButton)
	ImageButton addAlarmButton;

	@InjectView(R.id.settingsButton)
	ImageButton settingsButton;

    @InjectView(R.id.helpMTTButton)
    ImageButton helpMTTButton;

    @InjectView(R.id.helpTTButton)
    ImageButton helpTTButton;

	@InjectView(R.id.nowLine)
	View nowLine;

    @InjectView(R.id.maskImageView)
    ImageView maskImageView;

    @InjectView(R.id.timetableBgView)
    TimetableBgView timetableBgView;

    @InjectView(R.id.timeScrollView)
    ScrollView timeScrollView;

    @InjectView(R.id.timeContentsLayout)
    LinearLayout timeContentsLayout;

    @InjectView(R.id.stagesScrollView)
    ScrollViewH stagesScrollView;

    /**
     * Opened in onCreate and closed in onDestroy, so it is valid from onCreate through onDestroy;
     * every Database call in between uses it.
     */
    private Realm realm;
    /**
     * Created in onCreateView on the main thread; receiveNotification uses it to push a refresh
     * from a background thread onto the main thread.
     */
    private Handler updateHandler = null;
    /**
     * Created in onStart and emptied in onStop; it drives the repeating now-line update.
     */
    private Handler nowLineUpdater;
    /**
     * When set, onChange swallows the next single Realm change and clears the flag instead of
     * refreshing.
     */
    private boolean disableRealmNotifyFlag;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // selectedIndex holds a day radio id that the first refresh uses to scroll to the start of
        // that day.
        selectedIndex = getSelectedDayIndex(getActivity());
        int selectedScheduleCode = getSelectedScheduleIdInTimetable();
        // A pending schedule jump takes priority, so selectedIndex becomes -1 and refresh then
        // scrolls to the schedule instead of to the start of the day.
        if (selectedScheduleCode > 0) {
            selectedIndex = -1;
        }

        realm = Database.open(getActivity());

        // With no timetable stored, one is created under the default name, because onCreateView
        // and the my timetable button both take Database.allTimetables(realm).first().
        if (Database.allTimetables(realm).size() <= 0) {
            Database.write(getActivity(), new Database.Transaction() {
                @Override
                public void run(Realm realm) {
					Database.addTimetable(realm, getActivity(), getString(R.string.timetable_my_timetable));
                }
            });
        }

        // Any write to this Realm calls onChange, which rebuilds the grid.
        realm.addChangeListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        realm.removeChangeListener(this);
        Database.close(realm);
        realm = null;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_timetable, container, false);
        ButterKnife.inject(this, rootView);

        // A three-day festival has no use for the fourth day button.
        if (Config.getSharedInstance().getNumberOfDays() == 3) {
            dayRadio4.setVisibility(View.GONE);
        }

        // The handler view takes the touches and scrolls both grid scroll views itself, reporting
        // taps and presses back to this fragment as the listener.
        timetableScrollHandlerView.setScrollViews(timetableScrollView, timetableHorizonScrollView);
        timetableScrollHandlerView.setListener(this);
        if (!Config.isTimetableScrollable()) {
            timetableScrollHandlerView.setHorizonScrollEnabled(false);
        }
        // Keeps the side panels in line with the grid: the time column follows only the vertical
        // offset and the stage header only the horizontal one.
        timetableScrollHandlerView.setScrollListener(new BothScrollHandlerView.ScrollListener() {
            @Override
            public void onScrollChanged(BothScrollHandlerView scrollView, int x, int y, int oldx, int oldy) {
                timeScrollView.scrollTo(0, y);
                stagesScrollView.scrollTo(x, 0);
            }
        });
        // The reverse link: scrolling the stage header by hand moves the grid sideways to match.
        stagesScrollView.setScrollListener(new ScrollViewH.ScrollListener() {
            @Override
            public void onHScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                timetableScrollHandlerView.scrollX(x);
            }
        });
        // A drag that starts on the stage header stops any fling still running in the grid, so the
        // two do not pull against each other. The listener returns false and does not take the
        // drag.
        stagesScrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    Log.e("timetable", "drag start 1.");
                    timetableScrollHandlerView.cancelFling();
                }
                return false;
            }
        });
        timetableScrollHandlerView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    Log.e("timetable", "drag start 2.");
                }
                return false;
            }
        });
        timetableScrollView.setOnDragListener(new View.OnDragListener() {
            @Override
            public boolean onDrag(View v, DragEvent event) {
                if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                    Log.e("timetable", "drag start 3.");
                }
                return false;
            }
        });

        updateHandler = new Handler();

		addMemoButton.setOnClickListener(this);
        nowButton.setOnClickListener(this);
		timetableButton.setOnClickListener(this);
		myTimetableButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		addAlarmButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
        helpMTTButton.setOnClickListener(this);
        helpTTButton.setOnClickListener(this);

        // refresh does nothing until timetableHorizonScrollView has a width, so the first build
        // waits for the first pre-draw. The listener removes itself, so this runs once per created
        // view.
        timetableScrollView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                timetableScrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                refresh();
				// The day listener is attached only after the first refresh, so the day check that
				// refresh may make through moveToDayTime does not start a second, nested refresh
				// through onCheckedChanged.
				dayGroup.setOnCheckedChangeListener(TimetableFragment.this);
                return true;
            }
        });

        // Safe to take first() only because onCreate makes sure one timetable exists.
        Timetable timetable = Database.allTimetables(realm).first();
        myTimetableButton.setText(timetable.getName());

        // Each slot under the day buttons gets its day's colour by position, and slots past the
        // configured number of days are removed from the layout.
        for (int i = 0; i < dayBottomLayout.getChildCount(); i++) {
            View v = dayBottomLayout.getChildAt(i);
            v.setBackgroundColor(getLineBarColor(i));
            if (i >= Config.getSharedInstance().getNumberOfDays()) {
                v.setVisibility(View.GONE);
            }
        }

        // INVISIBLE rather than GONE keeps the spacers' room in the day row while hiding them.
        dayGroupSpacer1.setVisibility(View.INVISIBLE);
        dayGroupSpacer2.setVisibility(View.INVISIBLE);
        dayGroupSpacer3.setVisibility(View.INVISIBLE);

        controlBaseLayout.setIsOpen(true);

        return rootView;
    }

	@Override
	public void onStop() {
        super.onStop();
        // Drops the pending now-line runnable so it stops reposting itself while the fragment is
        // stopped; onStart creates a fresh Handler.
        nowLineUpdater.removeCallbacksAndMessages(null);

        // Each removal matches one addObserver call in onStart, so no notification reaches the
        // fragment between onStop and the next onStart.
        NotificationCenter.getDefaultCenter().removeObserver(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableShareDialogFragment.withMemoNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableShareDialogFragment.withoutMemoNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableMoveTimetableDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(AlertDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(needsRefreshNotificationName, this);
	}

	@Override
	public void onStart() {
		super.onStart();

        // The day indicator is drawn from the radio group's current check, so it is brought up to
        // date each time the fragment becomes visible.
        updateDayTriangles();

        nowLineUpdater = new Handler();
        // The runnable reposts itself every 33,333 ms, so the line moves about every half minute
        // until onStop clears the handler.
        nowLineUpdater.postDelayed(new Runnable() {
            @Override
            public void run() {
                updateNowLine();
                nowLineUpdater.postDelayed(this, 33333L);
            }
        }, 33333L);

        // Places the line right away instead of waiting for the first timed update.
        updateNowLine();

        NotificationCenter.getDefaultCenter().addObserver(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableShareDialogFragment.withMemoNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableShareDialogFragment.withoutMemoNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableMoveTimetableDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(AlertDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(needsRefreshNotificationName, this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The timetable picker and the stage settings screen share this request code. A missing
		// timetable_code falls back to -1, which selects the full timetable.
		if (requestCode == TimetableSelectActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            int code = data.getIntExtra("timetable_code", -1);
			setSelectedTimetableId(code);
			// The chosen code has already been written to preferences, so refresh rebuilds the
			// grid from it.
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
        GATrackPageTimetable();
	}

    /**
     * Reports the page as "timetable" with code 0, or as "mytimetable" with the timetable's code
     * when a stored timetable with a code above zero is shown. The suffix is the selected day's
     * month and day as four digits, so a day on the third of month eight gives "0803".
     */
    private void GATrackPageTimetable() {
        String name = "timetable";
        int code = 0;

        Timetable timetable = Database.getTimetable(realm, getSelectedTimetableId());
        if (timetable != null && timetable.getCode() > 0) {
            name = "mytimetable";
            code = timetable.getCode();
        }

		SimpleDateFormat formatter = new SimpleDateFormat("MMdd");
		String nameSuffix = formatter.format(getSelectedDay().getDate());
        GA.trackPage(name, nameSuffix, String.valueOf(code), "");
    }

	public static int getSelectedTimetableId(Context ctx) {
		// Without a context, or before anything is saved, this returns -1, which every caller
		// reads as the full timetable.
		return ctx != null ? PreferenceManager.getDefaultSharedPreferences(ctx).getInt(selectedTimetableIdKey, -1) : -1;
	}
	public static void setSelectedTimetableId(Context ctx, int id) {
		if (ctx != null) {
			// commit writes synchronously, so the value is already in place when the following
			// refresh reads it back.
			PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(selectedTimetableIdKey, id).commit();
		}
	}
	private int getSelectedTimetableId() {
		return getSelectedTimetableId(getActivity());
	}
	private void setSelectedTimetableId(int id) {
		setSelectedTimetableId(getActivity(), id);
	}

	/**
	 * A stored timetable is any code of zero or more; only -1 and other negative codes mean the
	 * full timetable.
	 */
	private boolean isMyTimetable() {
		return getSelectedTimetableId() >= 0;
	}

	public static int getSelectedScheduleIdInTimetable(Context ctx) {
		// Returns -1 when nothing is pending or there is no context; refresh acts only on codes
		// above zero.
		return ctx != null ? PreferenceManager.getDefaultSharedPreferences(ctx).getInt(selectedScheduleInTimetable, -1) : -1;
	}
	public static void setSelectedScheduleIdInTimetable(Context ctx, int id) {
		if (ctx != null) {
			PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(selectedScheduleInTimetable, id).commit();
		}
	}
	private int getSelectedScheduleIdInTimetable() {
		return getSelectedScheduleIdInTimetable(getActivity());
	}
	private void setSelectedScheduleIdInTimetable(int id) {
		setSelectedScheduleIdInTimetable(getActivity(), id);
	}

	/**
	 * Holds a day radio button id, not a position, and is static, so a new fragment reopens on the
	 * last chosen day. Zero means not yet chosen.
	 */
	private static int selectedDayIndex = 0;
	public static int getSelectedDayIndex(Context ctx) {
        // On first use the day is picked from the clock. Inside the festival span the radio for
        // today is checked; a time inside the span that matches none of the four days falls back
        // to the third radio, and a time outside the span picks the first.
        if (selectedDayIndex == 0) {
            Date now = new Date();

            if (DayTime.min(false).getDate().getTime() < now.getTime() && now.getTime() < DayTime.max(false).getDate().getTime()) {
                if (Day.First.sameDay(now)) {
                    selectedDayIndex = R.id.dayRadio1;
                } else if (Day.Second.sameDay(now)) {
                    selectedDayIndex = R.id.dayRadio2;
                } else if (Day.Third.sameDay(now)) {
                    selectedDayIndex = R.id.dayRadio3;
                } else if (Day.Fourth.sameDay(now)) {
                    selectedDayIndex = R.id.dayRadio4;
                } else {
                    selectedDayIndex = R.id.dayRadio3;
                }
            } else {
                selectedDayIndex = R.id.dayRadio1;
            }
        }
		return selectedDayIndex;
	}
	/**
	 * Only the static id changes; the context is not used and no radio is checked here.
	 */
	public static void setSelectedDayIndex(Context ctx, int id) {
		selectedDayIndex = id;
	}
	private Day getSelectedDay() {
		return getSelectedDay(dayGroup.getCheckedRadioButtonId());
	}
	/**
	 * Maps a day radio id to its Day. Any other id, such as -1 when nothing is checked or when
	 * selectedIndex has been used up, gives null, so callers must allow for null.
	 */
	private Day getSelectedDay(int checkedId) {
		Day day = null;

		switch (checkedId) {
			case R.id.dayRadio1:
				day = Day.First;
				break;
			case R.id.dayRadio2:
				day = Day.Second;
				break;
			case R.id.dayRadio3:
				day = Day.Third;
				break;
            case R.id.dayRadio4:
                day = Day.Fourth;
                break;
		}

		return day;
	}
	private void setSelectedDay(Day day) {
		// Once the day listener is attached, checking a radio here also fires onCheckedChanged,
		// which refreshes the grid.
		switch (day) {
			case First:
				dayGroup.check(R.id.dayRadio1);
				break;
			case Second:
				dayGroup.check(R.id.dayRadio2);
				break;
			case Third:
				dayGroup.check(R.id.dayRadio3);
				break;
			case Fourth:
                dayGroup.check(R.id.dayRadio4);
                break;
		}
        GATrackPageTimetable();
	}

	private void refresh() {
		Activity activity = getActivity();
		// With no activity or no measured width the call is silently dropped, since column widths
		// are computed from the scroll view's width.
		if (activity != null && timetableHorizonScrollView.getWidth() > 0) {
			refreshStages();
			updateNowLine();

			timetableButton.setSelected(!isMyTimetable());
			myTimetableButton.setSelected(isMyTimetable());

            // The stage header appears only for the full timetable, where the columns are stages.
            boolean stagesNeedsShow = false;
            if (!isMyTimetable()) {
                stagesNeedsShow = true;
            }

            if (stagesNeedsShow) {
                // The grid and time column are pushed down by the header height less 8dp, so rows
                // start just under the stage logos. With a 48px header at density 2 the top
                // padding is -16 + 48 = 32px.
                timetableBaseLayout.setPadding(Utility.dip2px(12, activity), Utility.dip2px(-8, activity) + stagesLayout.getHeight(), 0, 0);
                timeContentsLayout.setPadding(0, Utility.dip2px(-8, activity) + stagesLayout.getHeight(), 0, 0);
            } else {
                timetableBaseLayout.setPadding(Utility.dip2px(12, activity), 0, 0, 0);
                timeContentsLayout.setPadding(0, 0, 0, 0);
            }
            // The control bar is told it serves a stored timetable exactly when the stage header
            // is hidden.
            controlBaseLayout.setIsMyTimetable(!stagesNeedsShow);

            // selectedIndex is -1 after the first refresh, so this is normally null and only the
            // first refresh after onCreate scrolls to a day's start.
            Day selectedDay = getSelectedDay(selectedIndex);
            int selectedScheduleCode = getSelectedScheduleIdInTimetable();
            // A pending jump scrolls to 30 minutes before the schedule's start, changing day if
            // needed, and clears the code so the jump happens only once.
            if (selectedScheduleCode > 0) {
                Schedule schedule = realm.where(Schedule.class).equalTo("code", selectedScheduleCode).findFirst();
                DayTime dayTime = Schedule.getDayTime(realm, schedule);
                dayTime.addMinute(-30);
                moveToDayTime(dayTime);
                updateDayTriangles();
                setSelectedScheduleIdInTimetable(-1);
            } else {
                // Otherwise only the first refresh scrolls, to 30 minutes before the day's first
                // time slot. Resetting selectedIndex to -1 lets later refreshes keep the user's
                // scroll position.
                if (selectedIndex >= 0) {
                    if (selectedDay != null) {
                        Time time = Time.min(selectedDay, isMyTimetable());
                        time.addMinute(-30);
                        moveToDayTime(new DayTime(selectedDay, time));
                        updateDayTriangles();
                    }
                    selectedIndex = -1;
                }
            }

			// Both content areas are emptied and rebuilt on every refresh, so nothing from the
			// previous day or timetable survives.
			timetableContentsLayout.removeAllViews();
            timeContentsLayout.removeAllViews();

            int timeBarWidth = 0;
            // The time column is a stack of rendered bitmaps. timeBarWidth keeps the last bitmap's
            // width, or 0 when there is none, and is taken off the width given to the stage
            // columns.
            for (Bitmap bmp : TimetableRenderer.renderTimes(activity, getSelectedDay(), isMyTimetable(), TimetableRenderer.HEIGHT_FOR_10_MIN)) {
                timeBarWidth = bmp.getWidth();
                ImageView v = new ImageView(activity);
                v.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                v.setImageBitmap(bmp);
                timeContentsLayout.addView(v);
            }

            List<Integer> stageCodes = null;
            List<TimetableItem> items = new ArrayList<>();
            // A negative or unknown code returns null, which selects the full timetable branch
            // below.
            Timetable timetable = Database.getTimetable(realm, getSelectedTimetableId());

            if (timetable != null) {
                myTimetableButton.setText(timetable.getName());

                // Only saved schedules that still exist and fall on the selected day become items;
                // codes whose schedule is gone are skipped.
                for (Code scheduleCode : timetable.getScheduleCodeList()) {
                    Schedule schedule = Database.getSchedule(realm, scheduleCode.getCode());
                    if (schedule != null) {
                        if (schedule.getDate() == getSelectedDay().getCode()) {
                            TimetableItem item = Schedule.getTimetableItem(schedule, realm);
                            if (item != null) {
                                items.add(item);
                            }
                        }
                    }
                }

                // The timetable's memos for the same day are added after the schedules in the same
                // list.
                RealmResults<Memo> memos = timetable.getMemoList().where().equalTo("date", getSelectedDay().getCode()).findAll();
                for (Memo memo : memos) {
                    TimetableItem item = Memo.getTimetableItem(memo);
                    if (item != null) {
                        items.add(item);
                    }
                }
            } else {
                timetableButton.setText(R.string.timetable);
                // As on creation, the my timetable button names the first timetable, which it opens.
                myTimetableButton.setText(Database.allTimetables(realm).first().getName());
                // Only the full timetable passes stage codes, so makeLayouts gets null for a
                // stored timetable.
                stageCodes = new ArrayList<>();
                for (Stage s : Database.allStages(realm)) {
                    stageCodes.add(s.getCode());
                }
                for (Schedule s : Database.getSchedules(realm, getSelectedDay().getCode())) {
                    TimetableItem item = Schedule.getTimetableItem(s, realm);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }

            List<FrameLayout> layouts = new ArrayList<>();

            // makeLayouts fills layouts with one FrameLayout per column, sized to the width left
            // after the time bar.
            TimetableRenderer.makeLayouts(activity, timetableHorizonScrollView.getWidth() - timeBarWidth, items, stageCodes, layouts, timetable != null, getSelectedDay(), isMyTimetable(), TimetableRenderer.HEIGHT_FOR_10_MIN);
            for (FrameLayout layout : layouts) {
                timetableContentsLayout.addView(layout);
            }

            // The background is at least the viewport width less the 12dp left padding, and wider
            // when the columns need more room. With a 720px viewport, 24px of padding and three
            // 200px columns the width is max(696, 600) = 696.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    Math.max(timetableHorizonScrollView.getWidth() - Utility.dip2px(12, activity), Utility.dip2px(Stage.WIDTH, activity) * layouts.size()),
                    TimetableRenderer.getHeight(activity, getSelectedDay(), isMyTimetable(), TimetableRenderer.HEIGHT_FOR_10_MIN));
            timetableBgView.setLayoutParams(lp);

            nowLine.setLayoutParams(new FrameLayout.LayoutParams(
                    Math.max(timetableHorizonScrollView.getWidth() - Utility.dip2px(12, activity), Utility.dip2px(Stage.WIDTH, activity) * layouts.size()),
                    activity.getResources().getDimensionPixelSize(R.dimen.timetable_now_line)));

            // Sharing exists only for a stored timetable, and the mask image only for the full
            // one.
            shareButton.setVisibility(isMyTimetable() ? View.VISIBLE : View.GONE);
			maskImageView.setVisibility(isMyTimetable() ? View.GONE : View.VISIBLE);

            timetableBgView.set(getSelectedDay(), isMyTimetable());

            // Each mode shows its help screen on its first build only; the flag is stored once the
            // help activity has been started.
            if (timetable != null) {
                if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("timetable_help_02", false)) {
                    startActivity(new Intent(getActivity(), TimetableHelpActivity.class) {
                        {
                            putExtra("num", 2);
                        }
                    });
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("timetable_help_02", true).commit();
                    GA.trackPage("help", "mytimetable_first", null, null);
                }
            } else {
                if (!PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean("timetable_help_01", false)) {
                    startActivity(new Intent(getActivity(), TimetableHelpActivity.class) {
                        {
                            putExtra("num", 1);
                        }
                    });
                    PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putBoolean("timetable_help_01", true).commit();
                    GA.trackPage("help", "timetable_first", null, null);
                }
            }
		}
	}

    /**
     * Rebuilds the stage logo header for the full timetable and hides it for a stored one.
     * INVISIBLE keeps the header's height, which refresh and getButton read.
     */
    private void refreshStages() {
        Activity activity = getActivity();
        if (activity != null) {
            if (!isMyTimetable()) {
				stagesLayout.removeAllViews();

                int stageWidth = 0;
                // When the grid scrolls sideways each stage gets a fixed dp width; otherwise the
                // width left after the time column is split evenly, e.g. (720 - 80) / 4 stages =
                // 160px each.
                if (Config.isTimetableScrollable()) {
                    stageWidth = Utility.dip2px(Stage.WIDTH, activity);
                } else {
                    stageWidth = (timetableHorizonScrollView.getWidth() - timeScrollView.getWidth()) / Database.allStages(realm).size();
                }

                // Each logo is 1dp narrower than its column and carries a 1dp right margin, so
                // neighbouring stages are split by a 1dp gap that keeps the total at stageWidth
                // per stage.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(stageWidth - Utility.dip2px(1, activity), LinearLayout.LayoutParams.MATCH_PARENT);
                lp.setMargins(0, 0, Utility.dip2px(1, activity), 0);

				for (Stage stage : Database.allStages(realm)) {
					ImageView imageView = new ImageView(activity);
					imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					imageView.setBackgroundResource(Stage.getTimetableBgImage(stage));
					imageView.setImageResource(Stage.getTimetableLogoImage(stage));
					imageView.setLayoutParams(lp);
					stagesLayout.addView(imageView);
				}

				stagesLayout.setVisibility(View.VISIBLE);

			} else {
				stagesLayout.setVisibility(View.INVISIBLE);
			}
        }
    }

    /**
     * The flavor picks which of the two indicator layouts is used and hides the other. The
     * indicator shows only under the checked day, and slots beyond the configured day count are
     * removed. A day button must be checked.
     */
    private void updateDayTriangles() {
        LinearLayout bottomLayout = null;

        if (BuildConfig.FLAVOR.contains("rijf2015")) {
            dayBottomLayout.setVisibility(View.GONE);
            dayTriangleLayout.setVisibility(View.VISIBLE);
            bottomLayout = dayTriangleLayout;
        } else {
            dayBottomLayout.setVisibility(View.VISIBLE);
            dayTriangleLayout.setVisibility(View.GONE);
            bottomLayout = dayBottomLayout;
        }

        // Depends on the indicator's children lying in day order, so the child at a position
        // matches the Day with that getIndex.
        for (int i = 0; i < bottomLayout.getChildCount(); i++) {
            View v = bottomLayout.getChildAt(i);
            v.setVisibility(getSelectedDay().getIndex() == i ? View.VISIBLE : View.INVISIBLE);
            // This runs after the visibility set above, so slots beyond the number of days stay
            // GONE even when they would match the selected day.
            if (i >= Config.getSharedInstance().getNumberOfDays()) {
                v.setVisibility(View.GONE);
            }
        }
    }

    private int getLineBarColor(int i) {
        // Positions 0 to 3 get the four day colours; any higher position falls back to the
        // all-days colour.
        switch (i) {
            case 0:
                return getResources().getColor(R.color.artist_list_datenav_line_01);
            case 1:
                return getResources().getColor(R.color.artist_list_datenav_line_02);
            case 2:
                return getResources().getColor(R.color.artist_list_datenav_line_03);
            case 3:
                return getResources().getColor(R.color.artist_list_datenav_line_04);
            default:
                return getResources().getColor(R.color.artist_list_datenav_line_all);
        }
    }

    private void updateNowLine() {
		Date date = new Date();
        // Before the first refresh the day comes from selectedIndex; after that selectedIndex is
        // -1 and the checked radio decides.
        Day selectedDay = getSelectedDay(selectedIndex);
        if (selectedDay == null) {
            selectedDay = getSelectedDay();
        }

        boolean inSessionDays = Config.getSharedInstance().inSessionDays(new Date());

		// The line shows only during the festival days and only when today is the selected day.
		// Its y is the current time turned into dp by the renderer's 10-minute row height, then
		// into pixels.
		if (inSessionDays && (Day.withDate(date) == selectedDay)) {
            int y = Utility.dip2px(TimetableRenderer.timeToYdp(new Time(date), selectedDay, isMyTimetable(), TimetableRenderer.HEIGHT_FOR_10_MIN), nowLine.getContext());
            nowLine.setTranslationY(y);

			nowLine.setVisibility(View.VISIBLE);
		} else {
			nowLine.setVisibility(View.GONE);
		}
	}

    /**
     * Day radio id that the next refresh scrolls to the start of, or -1 once used or when a
     * pending schedule jump takes its place.
     */
    private int selectedIndex = 0;

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Remembering the radio id statically lets a later fragment open on this day.
		setSelectedDayIndex(getActivity(), checkedId);
        updateDayTriangles();
		refresh();
	}

	@Override
	public void onClick(View v) {
		Activity activity = getActivity();
		if (activity != null) {
            switch (v.getId()) {
                case R.id.shareButton:
                    // Without storage permission a dialog tagged "camera" is shown instead; its
                    // result comes back through receiveNotification, which opens the app's
                    // settings page.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        AlertDialogFragment.show(getFragmentManager(), "camera", 0, null, getString(R.string.timetable_write_storage_not_allowed), getString(R.string.timetable_write_storage_permission_settings), getString(R.string.close));
                        break;
                    }

                    int selectedDay = getSelectedDay().getCode();
                    Timetable timetable = Database.getTimetable(realm, getSelectedTimetableId());
                    // A selected timetable that is no longer stored has nothing to share.
                    if (timetable == null) {
                        break;
                    }

                    // Memos and schedules are checked for the selected day only; finding one
                    // schedule with an item is enough.
                    boolean withMemo = false;
                    RealmResults<Memo> memos = timetable.getMemoList().where().equalTo("date", selectedDay).findAll();
                    if (memos.size() > 0) {
                        withMemo = true;
                    }

                    boolean withArtist = false;
                    for (Code scheduleCode : timetable.getScheduleCodeList()) {
                        Schedule schedule = Database.getSchedule(realm, scheduleCode.getCode());
                        if (schedule == null || schedule.getDate() != selectedDay) {
                            continue;
                        }
                        TimetableItem item = Schedule.getTimetableItem(schedule, realm);
                        if (item != null) {
                            withArtist = true;
							break;
                        }
                    }

                    // Only schedules: share straight away without memos. Any memos, with or
                    // without schedules: let the dialog ask, and it calls back through the
                    // withMemo or withoutMemo notification. Neither: tell the user nothing has
                    // been added.
                    if (withMemo != true && withArtist == true) {
                        share(false);
                    } else if (withMemo == true || withArtist == true) {
                        TimetableShareDialogFragment dialog = new TimetableShareDialogFragment();
                        dialog.setHasSchedule(withArtist);
                        dialog.show(getFragmentManager(), "TimetableShareDialogFragment");
                    } else {
                        Toast.makeText(getActivity(), R.string.event_has_not_been_added, Toast.LENGTH_SHORT).show();
                    }

                    break;

                case R.id.timetableButton:
                    // From the full timetable this button does nothing, since that timetable is
                    // already shown.
                    if (isMyTimetable()) {
                        setSelectedTimetableId(-1);
                        refresh();
                    }

                    break;

                case R.id.myTimetableButton:
                    // From the full timetable the first stored timetable opens; when a stored one
                    // is already shown, the picker opens and its choice returns through
                    // onActivityResult.
                    if (!isMyTimetable()) {
                        timetable = Database.allTimetables(realm).first();
                        setSelectedTimetableId(timetable.getCode());
                        refresh();
                    } else {
                        NotificationCenter.getDefaultCenter().postNotification("MainActivityShowBlurNotification", this, null);
                        Intent i = new Intent(activity, TimetableSelectActivity.class);
                        startActivityForResult(i, TimetableSelectActivity.REQUEST_CODE);
                        GA.trackPage("mytimetable_list", null, null, null);
                    }

                    break;

                case R.id.helpMTTButton:
                case R.id.helpTTButton:
                    showHelp(activity);
                    break;

                case R.id.addAlarmButton:
                    addAllAlarm();
                    break;

				case R.id.settingsButton:
					showSettings(activity);
					break;

				case R.id.addMemoButton:
					addMemo(activity);
					break;

                // Jumps to 30 minutes before now, so 14:10 scrolls to 13:40. During the festival
                // days the day follows the clock; outside them the selected day stays and only the
                // clock time is used.
                case R.id.nowButton:
                    Date date = new Date();
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    c.add(Calendar.MINUTE, -30);
                    date = c.getTime();
                    if (Config.getSharedInstance().inSessionDays(date)) {
                        moveToDayTime(new DayTime(date));
                    } else {
                        int hour = c.get(Calendar.HOUR_OF_DAY);
                        int minute = c.get(Calendar.MINUTE);
                        moveToDayTime(new DayTime(getSelectedDay(), new Time(hour, minute)));
                    }

                    // The analytics category follows whether a stored timetable is shown.
                    if (Database.getTimetable(realm, getSelectedTimetableId()) != null) {
                        GA.trackEvent("mytimetable", "now", null, null);
                    } else {
                        GA.trackEvent("timetable", "now", null, null);
                    }
                    break;
        	}
        }
	}

    private void showHelp(Activity activity) {
        // Help page 2 explains a stored timetable and page 1 the full one, the same pages refresh
        // shows on first use.
        if (isMyTimetable()) {
            startActivity(new Intent(getActivity(), TimetableHelpActivity.class) {{ putExtra("num", 2); }});
            GA.trackPage("help", "mytimetable_menu", null, null);
        } else {
            startActivity(new Intent(getActivity(), TimetableHelpActivity.class) {{ putExtra("num", 1); }});
            GA.trackPage("help", "timetable_menu", null, null);
        }
    }

	private void showSettings(Activity activity) {
		// The blur notification goes out before the stage settings screen opens, the same as
		// before the timetable picker; its result comes back on the picker's request code.
		NotificationCenter.getDefaultCenter().postNotification("MainActivityShowBlurNotification", this, null);
		Intent i = new Intent(activity, TimetableStageEditActivity.class);
		startActivityForResult(i, TimetableStageEditActivity.REQUEST_CODE);
	}

	private void addMemo(Activity activity) {
		Intent i = new Intent(activity, MemoEditActivity.class);
		// The memo editor gets the selected day's code and the shown timetable's code, which is -1
		// for the full timetable.
		i.putExtra("day", getSelectedDay().getCode());
		i.putExtra("timetable", getSelectedTimetableId());
		startActivityForResult(i, MemoEditActivity.REQUEST_CODE);
	}

	private void addAllAlarm() {
		// This fragment implements AddAlarmDialogFragment.Callback and is set as the dialog's
		// target, so onAddAlarm and onDismissAlarm below follow the user's choice.
		DialogFragment dialogFragment = AddAlarmDialogFragment.newInstance(
				-1, R.string.alarm_all_schedule_title, R.string.alarm_all_schedule_message);
		dialogFragment.setTargetFragment(this, 0);
		dialogFragment.show(getFragmentManager(), "AddAlarmDialogFragment");
	}

	/**
	 * Shares the selected day of the shown stored timetable as an image and does nothing when none
	 * is stored. Items and the day header are gathered on the main thread, the image is rendered
	 * and saved on a worker thread, and the result is handled back on the main thread through a
	 * Handler made here.
	 */
	private void share(final boolean withMemo) {
		final Timetable timetable = Database.getTimetable(realm, getSelectedTimetableId());
		if (timetable != null) {
			List<TimetableItem> items = new ArrayList<>();

			for (Code scheduleCode : timetable.getScheduleCodeList()) {
				Schedule schedule = Database.getSchedule(realm, scheduleCode.getCode());
                if (schedule == null) {
                    continue;
                }
                if (schedule.getDate() != getSelectedDay().getCode()) {
                    continue;
                }
                TimetableItem item = Schedule.getTimetableItem(schedule, realm);
                if (item != null) {
                    items.add(item);
                }
            }

            // Memos join the image only when the caller asked for them; schedules are always
            // included.
            if (withMemo) {
                RealmResults<Memo> memos = timetable.getMemoList().where().equalTo("date", getSelectedDay().getCode()).findAll();
                for (Memo memo : memos) {
                    TimetableItem item = Memo.getTimetableItem(memo);
                    if (item != null) {
                        items.add(item);
                    }
                }
            }

            final ProgressDialogFragment progress = ProgressDialogFragment.newInstance(null, null);
            progress.show(getFragmentManager(), "ProgressDialogFragment");

			final Handler handler = new Handler();

			// The header image holds the day buttons plus room for the indicator row below
			// them. It is drawn from the views here, on the main thread.
			final Bitmap days = Bitmap.createBitmap(dayGroup.getWidth(), dayGroup.getHeight() + dayTriangleLayout.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(days);

			// dayGroup drawn at top-left of the canvas.
			dayGroup.setDrawingCacheEnabled(true);
			Bitmap bmp = dayGroup.getDrawingCache();
			if (bmp != null) {
				canvas.drawBitmap(bmp, 0, 0, null);
			}
			dayGroup.setDrawingCacheEnabled(false);
			{
				LinearLayout bottomLayout = null;
				if (BuildConfig.FLAVOR.contains("rijf2015")) {
					bottomLayout = dayTriangleLayout;
				} else {
					bottomLayout = dayBottomLayout;
				}
				bottomLayout.setDrawingCacheEnabled(true);
				bmp = bottomLayout.getDrawingCache();
				if (bmp != null) {
					// The indicator is drawn at y 0 unless the flavor places it below the
					// buttons or aligns it to their bottom edge.
					int top = 0;
					if (BuildConfig.FLAVOR.contains("rijf2015")) {
						top = dayGroup.getHeight();
					} else if (BuildConfig.FLAVOR.contains("cdj1516")) {
						top = dayGroup.getHeight() - bmp.getHeight();
					}
					canvas.drawBitmap(bmp, 0, top, null);
				}
				bottomLayout.setDrawingCacheEnabled(false);
			}
			// Read on the main thread before the worker starts, so the renderer gets the indicator
			// height without touching views from the worker.
			final int daysTriangleHeight = dayTriangleLayout.getHeight();

            new Thread(new Runnable() {
                @Override
                public void run() {
					Bitmap bitmap = TimetableRenderer.renderShareImage(getActivity(), items, days, daysTriangleHeight, getSelectedDay(), isMyTimetable());

					// A null path means saving failed, which leads to the failure toast below.
					final String path = Share.saveImage(getActivity(), bitmap);

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
							// The progress dialog closes whether saving and sharing worked or not.
							progress.getDialog().dismiss();
							boolean success = false;

							if (path != null) {
								// The message names the day as month/day, e.g. "8/3", together
								// with the timetable's name.
								String nameDay = String.format("%d/%d", Day.month, getSelectedDay().getDay());
								String nameTimetable = timetable.getName();
								String message = getString(R.string.share_timetable, nameDay, nameTimetable);
								String url = getString(R.string.share_timetable_url);
								String tag = getString(R.string.twitter_hash_tag_when_timetable);
								success = Share.share(getActivity(), message, url, tag, path);
							}

							if (success) {
								GA.trackEvent("mytimetable", "share", null, null);
							} else {
								Toast.makeText(getActivity(), R.string.failed, Toast.LENGTH_SHORT).show();
							}
                        }
                    });
                }
            }).start();
		}
	}

    private void moveToDayTime(DayTime dayTime) {
        // Changing day checks the matching radio, which once the listener is attached also
        // rebuilds the grid through onCheckedChanged.
        if (!getSelectedDay().equals(dayTime.day)) {
            int id = -1;
            switch (dayTime.day) {
                case First:
                    id = R.id.dayRadio1;
                    break;
                case Second:
                    id = R.id.dayRadio2;
                    break;
                case Third:
                    id = R.id.dayRadio3;
                    break;
                case Fourth:
                    id = R.id.dayRadio4;
                    break;
            }
            if (id >= 0) {
                dayGroup.check(id);
                GATrackPageTimetable();
            }
        }

        int y = Utility.dip2px(
                TimetableRenderer.timeToYdp(dayTime.time, dayTime.day, isMyTimetable(), TimetableRenderer.HEIGHT_FOR_10_MIN),
                getActivity()
        );
        // A time at or before the day's first slot scrolls past the top by the header height, so
        // the grid shows from its very start.
        if (dayTime.time.minuteOfDay() <= Time.min(dayTime.day, isMyTimetable()).minuteOfDay()) {
            y = -stagesLayout.getHeight();
        }

        final int finalY = y;
        Utility.delay(new Runnable() {
            @Override
            public void run() {
                // The grid and the time column get the same offset so their rows stay lined up.
                timetableScrollView.scrollTo(0, finalY);
                timeScrollView.scrollTo(0, finalY);
            }
        }, 0);
    }

	private void itemTapped(TimetableItem item) {
		Log.d("TimetableFragment", "itemTapped: " + item.text);
		if (item instanceof TimetableItemSchedule) {
			Intent intent = new Intent(getActivity(), ArtistDetailActivity.class);
			intent.putExtra("artist", ((TimetableItemSchedule) item).artistCode);
			intent.putExtra("schedule", ((TimetableItemSchedule) item).scheduleCode);
			// Started through the activity, so the artist screen's result goes to the activity's
			// onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, ArtistDetailActivity.REQUEST_CODE);
		} else if (item instanceof TimetableItemMemo) {
			Intent i = new Intent(getActivity(), MemoEditActivity.class);
			i.putExtra("timetable", getSelectedTimetableId());
			i.putExtra("memo", ((TimetableItemMemo) item).id);
			// A memo opens in the editor with its id and the shown timetable's code, with no
			// result expected.
			startActivity(i);
		}
	}

	private void itemLongPressed(TimetableItem item) {
		Log.d("TimetableFragment", "itemLongPressed: " + item.text);
		if (item instanceof TimetableItemSchedule) {
			// In the full timetable a long press offers to add the schedule to a stored timetable;
			// in a stored one it offers to remove it.
			if (!isMyTimetable()) {
				DialogFragment dialog = TimetableAddScheduleDialogFragment.newInstance(new int[]{ ((TimetableItemSchedule)item).scheduleCode });
				dialog.show(getFragmentManager(), "TimetableAddArtistDialogFragment");
			} else {
				DialogFragment dialog = TimetableScheduleDeleteDialogFragment.newInstance(getSelectedTimetableId(), ((TimetableItemSchedule)item).scheduleCode);
				dialog.show(getFragmentManager(), "TimetableArtistDeleteDialogFragment");
			}

            // This event is sent for both the add and the remove dialog whenever the artist is
            // found.
            Artist artist = Database.getArtist(realm, ((TimetableItemSchedule) item).artistCode);
            if (artist != null) {
                GA.trackEvent("mytimetable_regist", "add_doubletap", artist.getName(), null);
            }

        } else if (item instanceof TimetableItemMemo) {
			// A memo long press always offers deletion from the shown timetable.
			DialogFragment dialog = TimetableMemoDeleteDialogFragment.newInstance(getSelectedTimetableId(), ((TimetableItemMemo) item).id);
			dialog.show(getFragmentManager(), "TimetableMemoDeleteDialogFragment");
		}
	}

    @Override
    public void onChange(Object element) {
        if (disableRealmNotifyFlag) {
            disableRealmNotifyFlag = false;
            return;
        }
        refresh();
    }

    @Override
    public void receiveNotification(String name, Object sender, Bundle info) {
        // The add-schedule dialog asks for a new timetable; the chosen schedule codes pass to the
        // create dialog.
        if (name.equals(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName)) {
            DialogFragment dialog = TimetableAddDialogFragment.newInstance(info.getIntArray("schedules"));
            dialog.show(getFragmentManager(), "TimetableAddDialogFragment");

        } else if (name.equals(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName)) {
            // Asks whether to open the timetable the schedule went into; nothing happens when that
            // timetable is no longer stored.
            Timetable timetable = Database.getTimetable(realm, info.getInt("timetable"));
            int scheduleCode = info.getInt("scheduleCode");
            if (timetable != null) {
                DialogFragment dialog = TimetableMoveTimetableDialogFragment.newInstance(timetable.getCode(), scheduleCode, getString(R.string.open_, timetable.getName()));
                dialog.show(getFragmentManager(), "TimetableMoveTimetableDialogFragment");
            }

        } else if (name.equals(TimetableMoveTimetableDialogFragment.notificationName)) {
            Timetable timetable = Database.getTimetable(realm, info.getInt("timetable"));
            int scheduleCode = info.getInt("scheduleCode");
            if (timetable != null) {
                // Both codes are saved before refresh, so the refresh opens that timetable and
                // then scrolls to 30 minutes before the schedule.
                setSelectedTimetableId(timetable.getCode());
                setSelectedScheduleIdInTimetable(scheduleCode);
                refresh();
            }

        } else if (name.equals(TimetableShareDialogFragment.withMemoNotificationName)) {
            TimetableFragment.this.share(true);

        } else if (name.equals(TimetableShareDialogFragment.withoutMemoNotificationName)) {
            TimetableFragment.this.share(false);

        } else if (name.equals(needsRefreshNotificationName)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            };
            // refresh touches views, so it runs directly only on the main thread and is posted
            // otherwise. A post is dropped only when updateHandler was never created.
            if (Thread.currentThread().equals(getActivity().getMainLooper().getThread())) {
                runnable.run();
            } else if (updateHandler != null) {
                updateHandler.post(runnable);
            }

        } else if (name.equals(AlertDialogFragment.notificationName)) {
            // Only the Share button's storage dialog (tag "camera") opens the app's details page
            // in system settings.
            if (info != null && "camera".equals(info.getString("tag"))) {
                String packageId = String.format("package:%s", BuildConfig.APPLICATION_ID);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse(packageId));
                startActivity(intent);
            }
        }
    }

	@Override
	public void onAddAlarm(int scheduleCode, final int minutes) {

        // The dialog's scheduleCode is not used; the chosen minutes apply to every schedule in the
        // shown timetable once the user confirms. Cancelling is logged with the label "999".
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.timetable_action_sheet_alarms_title)
                .setMessage(R.string.timetable_action_sheet_alarms_message)
                .setPositiveButton(R.string.timetable_action_sheet_alarms_run, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        allAlarmAction(minutes);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        GA.trackEvent("alarm", "all_set", "999", null);
                    }
                })
                .show();
	}

    @Override
    public void onDismissAlarm() {
        // Dismissing the alarm dialog is logged with the same "999" label as cancelling the
        // confirmation.
        GA.trackEvent("alarm", "all_set", "999", null);
    }

    private void allAlarmAction(final int minutes) {
        // The Handler is made on the calling main thread so the success message can be shown there
        // whatever thread runs the transaction.
        final Handler handler = new Handler();
        Database.write(getActivity(), new Database.Transaction() {
            @Override
            public void run(Realm realm) {
                // The timetable is read through the transaction's own Realm, and nothing happens
                // when the shown code is not a stored timetable.
                final Timetable timetable = Database.getTimetable(realm, getSelectedTimetableId());
                if (timetable != null) {
                    Database.setAllAlarms(realm, timetable, minutes);
                    GA.trackEvent("alarm", "all_set", String.format(Locale.US, "%d", minutes), null);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A minutes value above zero reports alarms added; zero or less
                            // reports them removed.
                            int resId = minutes > 0
                                    ? R.string.alarm_all_schedule_added_alarm
                                    : R.string.alarm_all_schedule_removed_alarm;
                            HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(resId));
                            // Posting this notification lets other screens update after the alarm
                            // change.
                            NotificationCenter.getDefaultCenter().postNotification(TimetableAddScheduleDialogFragment.addedScheduleToTimetableNotificationName, this, null);
                        }
                    });
                }
            }
        });
    }

    /**
     * Finds the item button under a touch given in grid coordinates, or null for a gap. In the
     * full timetable y is first moved up by the same header offset that refresh puts above the
     * columns, e.g. 300 - (-16 + 48) = 268px at density 2. The column is picked by x and then the
     * button by y, with strict comparisons, so a touch on an exact edge hits nothing.
     */
    TimetableItemButton getButton(float x, float y) {
        if (!isMyTimetable()) {
            y -= Utility.dip2px(-8, timetableContentsLayout.getContext()) + stagesLayout.getHeight();
        }
        for (int i = 0; i < timetableContentsLayout.getChildCount(); i++) {
            View l = timetableContentsLayout.getChildAt(i);
            if (l instanceof FrameLayout) {
                FrameLayout layout = (FrameLayout)l;
                if (layout.getLeft() < x && x < layout.getRight()) {
                    for (int j = 0; j < layout.getChildCount(); j++) {
                        View v = layout.getChildAt(j);
                        if (v instanceof TimetableItemButton) {
                            if (v.getTop() < y && y < v.getBottom()) {
                                return (TimetableItemButton) v;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void timetableTouchDown(float x, float y) {
        // The touched button shows as pressed right away, and the control bar hides for the whole
        // touch.
        final TimetableItemButton btn = getButton(x, y);
        if (btn != null) {
            btn.setPressed(true);
        }
        controlBaseLayout.hide(true);
    }

    @Override
    public void timetableClick(float x, float y) {
        // Hit-tests again at the release point rather than reusing the button pressed on touch
        // down.
        final TimetableItemButton btn = getButton(x, y);
        if (btn != null) {
            itemTapped(btn.getItem());
        }
    }

    @Override
    public void timetableLongClick(float x, float y) {
        final TimetableItemButton btn = getButton(x, y);
        if (btn != null) {
            itemLongPressed(btn.getItem());
        }
    }

    @Override
    public void timetableTouchMove() {
        // Once the finger moves, the touch is a scroll, so every item button's pressed state is
        // cleared.
        for (int i = 0; i < timetableContentsLayout.getChildCount(); i++) {
            View l = timetableContentsLayout.getChildAt(i);
            if (l instanceof FrameLayout) {
                FrameLayout layout = (FrameLayout)l;
                for (int j = 0; j < layout.getChildCount(); j++) {
                    View v = layout.getChildAt(j);
                    if (v instanceof TimetableItemButton) {
                        v.setPressed(false);
                    }
                }
            }
        }
    }

    @Override
    public void timetableTouchUp() {
        // The control bar hidden on touch down comes back when the finger lifts.
        controlBaseLayout.show(true);
    }
}
