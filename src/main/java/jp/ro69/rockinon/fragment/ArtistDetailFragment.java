/*
 * Shows one artist's detail screen as a single ListView: a header image, the artist's schedules
 * (or festival dates when none exist), website links and an optional special-act section.
 * updateDisplay reads the artist and schedules from Realm using the fragment arguments "artist"
 * and optional "schedule", then the inner adapter rebuilds a flat list of typed rows that getView
 * turns into cells. Taps inside schedule cells open alarm and timetable dialogs, whose results
 * come back through onAddAlarm and through NotificationCenter notifications handled in
 * receiveNotification. The Realm instance and the observers are set up in onCreate and released in
 * onDestroy.
 */
package jp.ro69.rockinon.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jp.ro69.rockinon.AreaMapActivity;
import jp.ro69.rockinon.HUDActivity;
import jp.ro69.rockinon.ImagesActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.WebViewActivity;
import jp.ro69.rockinon.db.Alarm;
import jp.ro69.rockinon.db.AlarmList;
import jp.ro69.rockinon.db.Artist;
import jp.ro69.rockinon.db.ArtistSchedule;
import jp.ro69.rockinon.db.ArtistSpecialActLink;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Stage;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.ImageItem;
import jp.ro69.rockinon.service.LocalNotification;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.view.ArtistDetailHeaderCell;
import jp.ro69.rockinon.view.ArtistDetailScheduleCell;
import jp.ro69.rockinon.view.ArtistDetailScheduleDateCell;
import jp.ro69.rockinon.view.ArtistDetailSeparatorCell;
import jp.ro69.rockinon.view.ArtistDetailSpecialActHeaderCell;
import jp.ro69.rockinon.view.DetailLinkCell;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;

/**
 * 出演者詳細フラグメント
 */
public class ArtistDetailFragment
        extends FragmentBase
        implements
        NotificationCenter.Observer,
        AddAlarmDialogFragment.Callback,
        RealmChangeListener {

    /**
     * Set by ButterKnife.inject in onCreateView through the generated injector.
     */
    @InjectView(R.id.listView)
    ListView listView;

    /**
     * Created with the fragment, so updateDisplay in onCreate can fill it before the ListView
     * exists; onCreateView only attaches it.
     */
    private ArtistDetailAdapter adapter = new ArtistDetailAdapter();

    /**
     * Opened in onCreate and closed in onDestroy; every Database read in this fragment and each
     * schedule cell's binding use it.
     */
    private Realm realm;

    /**
     * Created in onStart on the main thread; onChange posts refreshes through it and drops them
     * while it is still null.
     */
    private Handler handler;

    /**
     * 注目する出演者
     */
    private Artist artist;


    /**
     * 注目するスケジュールコード
     */
    private int attentionScheduleCode = -1;
    /**
     * Looked up from the "schedule" argument in updateDisplay and set back to null once placed at
     * the head of schedules, so it is held only between those two steps.
     */
    private Schedule attentionSchedule;
    /**
     * Ordered list the adapter renders: the attention schedule first, if one was found, then the
     * artist's other schedules with the attention code filtered out.
     */
    private List<Schedule> schedules;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_artist_detail, container, false);

        ButterKnife.inject(this, view);

        listView.setAdapter(adapter);
        // List dividers are turned off because separators are drawn as their own rows.
        listView.setDividerHeight(0);

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened here rather than in onCreateView so that updateDisplay below can query it before
        // any view exists.
        realm = Database.open(getActivity());
        // Registering this fragment as the listener makes Realm writes lead to onChange, which
        // rebuilds the list.
        realm.addChangeListener(this);

        updateDisplay();

        // Three notification names from the timetable dialogs are observed; receiveNotification
        // dispatches on them and onDestroy removes the same three.
        NotificationCenter.getDefaultCenter().addObserver(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableMoveTimetableDialogFragment.notificationName, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationCenter.getDefaultCenter().removeObserver(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableMoveTimetableDialogFragment.notificationName, this);
        // Closed after the observers are removed.
        Database.close(realm);
    }

    @Override
    public void onStart() {
        super.onStart();
        handler = new Handler();
    }

    @Override
    public void onResume() {
        super.onResume();

        //GAにビュー
        Schedule schedule = Database.getSchedule(realm, attentionScheduleCode);
        // A schedule that is no longer stored is tracked as the artist alone.
        if (attentionScheduleCode >= 0 && schedule != null) {
            // The key is the name, a slash, then the date and start written together with no
            // separator; for example name "A", date 2 and start 1130 give "A/21130".
            String key = String.format(Locale.US, "%s/%d%d", artist.getName(), schedule.getDate(), schedule.getStart());
            GA.trackPage("artist_detail", key, "", "");
        } else {
            GA.trackPage("artist_detail", artist.getName(), "", "");
        }
    }

    @OnClick(R.id.backButton)
    void backButtonAction(View view) {
        // getActivity is null once the fragment is detached, so finishing is skipped then.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onAddAlarm(final int scheduleCode, final int minutes) {
        // Handler bound to the calling thread; popup posts the list refresh and HUD to it so they
        // run after the transaction callback rather than inside it.
        final Handler handler = new Handler();
        Database.write(getActivity(), new Database.Transaction() {
            @Override
            public void run(Realm realm) {
                if (minutes == 0) {
                    Alarm alarm = AlarmList.get(realm, scheduleCode);
                    if (alarm != null) {
                        LocalNotification.getSharedInstance().remove(alarm);
                        alarm.deleteFromRealm();
                        // The popup and the event fire only when an alarm existed; removing a
                        // missing alarm shows nothing.
                        popup(handler, R.string.message_removed_alarm);
                        GA.trackEvent("alarm", "remove", artist.getName(), null);
                    }
                } else {
                    // すでに設定されていれば削除
                    Alarm oldAlarm = AlarmList.get(realm, scheduleCode);
                    // Deleting first keeps the replace from leaving two Alarm rows with the same
                    // schedule code.
                    if (oldAlarm != null) oldAlarm.deleteFromRealm();

                    Alarm alarm = realm.createObject(Alarm.class);
                    alarm.setScheduleCode(scheduleCode);
                    alarm.setMinutes(minutes);

                    popup(handler, R.string.message_added_alarm);

                    LocalNotification.getSharedInstance().set();
                    GA.trackEvent("alarm", "add", artist.getName(), null);
                }
            }
        });
    }

    @Override
    public void onDismissAlarm() {
    }

    /**
     * Posts to the given handler a runnable that redraws the list, shows a check-mark HUD with the
     * message and posts the addedScheduleToTimetable notification.
     */
    private void popup(Handler handler, final int messageId) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
                HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(messageId));
                NotificationCenter.getDefaultCenter().postNotification(TimetableAddScheduleDialogFragment.addedScheduleToTimetableNotificationName, this, null);
            }
        });
    }

    /**
     * Removes the schedule's alarm and its local notification inside a write. Unlike onAddAlarm,
     * it updates the UI directly after Database.write returns and shows the removed message even
     * when no alarm was found.
     */
    public void onRemoveAlarm(final int scheduleCode) {
        Database.write(getActivity(), new Database.Transaction() {
            @Override
            public void run(Realm realm) {
                Alarm alarm = AlarmList.get(realm, scheduleCode);
                if (alarm != null) {
                    LocalNotification.getSharedInstance().remove(alarm);
                    alarm.deleteFromRealm();
                    GA.trackEvent("alarm", "remove", artist.getName(), null);
                }
            }
        });
        adapter.notifyDataSetChanged();
        HUDActivity.show(getActivity(), R.mipmap.artistfoodgoods_detail_icon_popup_check, getString(R.string.message_removed_alarm));
        NotificationCenter.getDefaultCenter().postNotification(TimetableAddScheduleDialogFragment.addedScheduleToTimetableNotificationName, this, null);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Realm Database Change
    @Override
    public void onChange(Object element) {
        // Posted rather than run directly, so the rebuild happens on the handler's thread after
        // the change callback returns.
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    updateDisplay();
                }
            });
        }
    }

    /**
     * Re-reads the artist, the attention schedule and the schedule list from Realm on each call,
     * then rebuilds the adapter rows. It runs from onCreate and after each Realm change.
     */
    private void updateDisplay() {
        // The "artist" argument must name a stored artist, since its fields are read below with no
        // null check.
        artist = Database.getArtist(realm, getArguments().getInt("artist"));
        if (getArguments().containsKey("schedule")) {
            // Without a "schedule" argument attentionScheduleCode stays -1 and no schedule is
            // moved to the front.
            attentionScheduleCode = getArguments().getInt("schedule");
            attentionSchedule = Database.getSchedule(realm, attentionScheduleCode);
        }

        int code = artist.getCode();
        // A positive link code replaces the artist's own code when fetching schedules, so the
        // schedules stored under the linked code are shown.
        if (artist.getLinkCode() > 0) code = artist.getLinkCode();
        schedules = new ArrayList<>();
        if (attentionSchedule != null) {
            schedules.add(attentionSchedule);
            // Set back to null after use; the next call fetches it again from the arguments.
            attentionSchedule = null;
        }
        for (Schedule v : Database.getArtistSchedules(realm, code)) {
            // Skips the attention schedule so it is not listed twice; for example, schedules 10,
            // 11, 12 with attention 11 become 11, 10, 12.
            if (v.getCode() != attentionScheduleCode) {
                schedules.add(v);
            }
        }
        // update reads artist and schedules from the fragment's fields, so both must be assigned
        // before this call.
        adapter.update();
        adapter.notifyDataSetChanged();
    }

    // NotificationCenter.Observer
    @Override
    public void receiveNotification(String name, Object sender, Bundle info) {
        if (name.equals(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName)) {
            // Opens the new-timetable dialog with the int array stored under "schedules" in the
            // notification info.
            TimetableAddDialogFragment dialogFragment =
                    (TimetableAddDialogFragment) TimetableAddDialogFragment.newInstance(info.getIntArray("schedules"));

            dialogFragment.show(getFragmentManager(), "TimetableAddDialogFragment");
        } else if (name.equals(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName)) {
            // Looks up the timetable by the "timetable" code in info; if it no longer exists, no
            // dialog is shown.
            Timetable timetable = Database.getTimetable(realm, info.getInt("timetable"));
            int scheduleCode = info.getInt("scheduleCode");

            if (timetable != null) {
                TimetableMoveTimetableDialogFragment dialogFragment
                        = (TimetableMoveTimetableDialogFragment) TimetableMoveTimetableDialogFragment.newInstance(
                        timetable.getCode(), scheduleCode, getString(R.string.open_, timetable.getName()));
                dialogFragment.show(getFragmentManager(), "TimetableMoveTimetableDialogFragment");
            }
        } else if (name.equals(TimetableMoveTimetableDialogFragment.notificationName)) {
            if (getActivity() != null) {
                // Returns info to the calling activity as RESULT_OK extras and closes the screen.
                Intent intent = new Intent();
                intent.putExtras(info);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    }

    /**
     * Row descriptor: type picks the cell in getView and object carries the row's data (a
     * Schedule, a date entry, the artist name as a String or a special-act link).
     */
    class ViewType {
        public static final int HEADER = 0;
        public static final int SEPARATOR = 1;
        public static final int SCHEDULE = 2;
        public static final int SCHEDULE_DATE = 3;
        public static final int SCHEDULE_SEPARATOR = 4;
        public static final int LINK = 5;
        public static final int SPECIAL_ACT_SEPARATOR = 6;
        public static final int SPECIAL_ACT_HEADER = 7;
        /**
         * MAX equals the number of types (0 to 7) and getViewTypeCount returns it, so any new type
         * constant must stay below it.
         */
        public static final int MAX = 8;

        int type;
        Object object = null;

        public ViewType(int type) {
            this.type = type;
        }

        public ViewType(int type, Object object) {
            this.type = type;
            this.object = object;
        }
    }

    /**
     * Adapter over the flat viewTypes list built by update; each row's type and data come from
     * that list, and getView builds or reuses a cell per type.
     */
    class ArtistDetailAdapter extends BaseAdapter {

        /**
         * Null until update runs and read by getCount, so update must run before the list asks for
         * rows; updateDisplay in onCreate does this before setAdapter.
         */
        List<ViewType> viewTypes;

        int contentsSize = 1;
        boolean hasSeparator = false;

        public ArtistDetailAdapter() {

        }

        /**
         * Builds the rows in order: header, then schedules (or dates when there are none), then
         * the artist link if a URL is set, then the special-act header and its links. The list
         * stays empty when artist is null.
         */
        public void update() {
            viewTypes = new ArrayList<>();
            if (artist != null) {
                viewTypes.add(new ViewType(ViewType.HEADER));
                if (!schedules.isEmpty()) {
                    for (int i = 0; i < schedules.size(); i++) {
                        viewTypes.add(new ViewType(ViewType.SCHEDULE, schedules.get(i)));
                        // With an attention schedule, the first row is followed by a SEPARATOR
                        // only if more schedules follow; three schedules give SCHEDULE, SEPARATOR,
                        // SCHEDULE, SCHEDULE_SEPARATOR, SCHEDULE. Otherwise a SCHEDULE_SEPARATOR
                        // sits between rows but not after the last.
                        if (i == 0 && attentionScheduleCode > 0) {
                            if (schedules.size() > 1) {
                                viewTypes.add(new ViewType(ViewType.SEPARATOR));
                            }
                        } else if (i != schedules.size() - 1) {
                            viewTypes.add(new ViewType(ViewType.SCHEDULE_SEPARATOR));
                        }
                    }
                } else {
                    // With no schedules, one SCHEDULE_DATE row is added per entry in the artist's
                    // dates.
                    for (int i = 0; i < artist.getDates().size(); i++) {
                        viewTypes.add(new ViewType(ViewType.SCHEDULE_DATE, artist.getDates().get(i)));
                    }
                }
                if (!TextUtils.isEmpty(artist.getUrlString())) {
                    // The row data is the artist name as a String; getView uses that type to tell
                    // this link from special-act links.
                    viewTypes.add(new ViewType(ViewType.LINK, artist.getName()));
                }
                if (Artist.hasSpecialAct(artist)) {
                    viewTypes.add(new ViewType(ViewType.SPECIAL_ACT_HEADER));
                    for (ArtistSpecialActLink link : artist.getSpecialLinks()) {
                        viewTypes.add(new ViewType(ViewType.LINK, link));
                    }
                }
            }
        }

        @Override
        public int getCount() {
            return viewTypes.size();
        }

        @Override
        public Object getItem(int i) {
            return viewTypes.get(i).object;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Activity activity = getActivity();
            // Returns null when detached from the activity, since cells need its inflater and
            // resources.
            if (activity == null) return null;

            View v = null;

            switch (getItemViewType(i)) {
                case ViewType.HEADER: {
                    ArtistDetailHeaderCell cell;
                    // The recycled view is reused only when it is already a header cell; otherwise
                    // a new one is inflated.
                    if (view instanceof ArtistDetailHeaderCell) {
                        cell = (ArtistDetailHeaderCell) view;
                    } else {
                        cell = (ArtistDetailHeaderCell) activity.getLayoutInflater().inflate(R.layout.cell_artist_detail_header, null);
                    }
                    v = cell;

                    // Falls back to the placeholder when no artist image is returned.
                    Bitmap image = Artist.getImage(activity, artist);
                    if (image != null) {
                        cell.imageView.setImageBitmap(image);
                    } else {
                        cell.imageView.setImageResource(R.mipmap.artist_thumb_placeholder);
                    }
                    float width = viewGroup.getWidth();
                    // Height is width × 250 / 375, a 3:2 box; a 1080-pixel-wide list gives a
                    // 720-pixel-tall image. The new params keep the image's existing bottom
                    // margin.
                    float height = width / 375 * 250;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) width, (int) height);
                    lp.setMargins(0, 0, 0, ((LinearLayout.LayoutParams) cell.imageView.getLayoutParams()).bottomMargin);
                    cell.imageView.setLayoutParams(lp);

                    cell.titleTextView.setText(artist.getName());
                    break;
                }
                case ViewType.SCHEDULE_SEPARATOR:
                    // Inflated fresh on every call; the recycled view is not reused for this row
                    // type.
                    v = activity.getLayoutInflater().inflate(R.layout.cell_artist_detail_schedule_separator, null);
                    break;
                case ViewType.SCHEDULE_DATE: {
                    ArtistDetailScheduleDateCell cell;
                    if (view instanceof ArtistDetailScheduleDateCell) {
                        cell = (ArtistDetailScheduleDateCell) view;
                    } else {
                        cell = (ArtistDetailScheduleDateCell) activity.getLayoutInflater().inflate(R.layout.cell_artist_detail_schedule_date, null);
                    }
                    v = cell;

                    // When Day.withCode returns null the cell is not updated, so a recycled cell
                    // keeps its earlier content.
                    if (getItem(i) instanceof ArtistSchedule) {
                        ArtistSchedule schedule = (ArtistSchedule) getItem(i);
                        Day day = Day.withCode(schedule.getDate());
                        if (day != null) cell.set(day);
                    }

                    break;
                }
                case ViewType.LINK: {
                    DetailLinkCell cell;
                    if (view instanceof DetailLinkCell) {
                        cell = (DetailLinkCell) view;
                    } else {
                        cell = (DetailLinkCell) activity.getLayoutInflater().inflate(R.layout.cell_detail_link, null);
                    }
                    v = cell;

                    String title = "記事まとめ";
                    String url = null;
                    String urlName = null;

                    // Color 0 is fully transparent, so the artist's own link has no background
                    // while special-act links get the special-act color. The color is set on every
                    // bind because cells are reused.
                    int color = 0;
                    if (getItem(i) instanceof String) {
                        String name = (String) getItem(i);
                        title = String.format(getString(R.string.artist_detail_site_format), name);
                        url = artist.getUrlString();
                        urlName = name;
                    } else if (getItem(i) instanceof ArtistSpecialActLink) {
                        ArtistSpecialActLink link = (ArtistSpecialActLink) getItem(i);
                        title = String.format(getString(R.string.artist_detail_site_format), link.getName());
                        url = link.getUrlString();
                        urlName = link.getName();
                        color = getResources().getColor(R.color.artist_detail_special_act_background);
                    }

                    // Copies captured by the click lambda below, which needs effectively final
                    // values.
                    String finalUrlName = urlName;
                    String finalUrl = url;
                    cell.setBackgroundColor(color);
                    cell.titleView.setText(title);
                    cell.showWebsiteLayout.setOnClickListener(_v -> {
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra("url", finalUrl);
                                intent.putExtra("title", getString(R.string.artist_site_title));
                                startActivity(intent);

                                // The check is on the artist's name, but the event label is the
                                // link's own name.
                                if (!TextUtils.isEmpty(artist.getName())) {

                                    GA.trackEvent("artist_detail", "to_website", finalUrlName, null);
                                }
                            }
                    );

                    break;
                }
                case ViewType.SCHEDULE: {
                    // Schedule rows go to getScheduleView; an object that is not a Schedule is
                    // passed as null.
                    v = getScheduleView(view, activity, getItem(i) instanceof Schedule ? (Schedule) getItem(i) : null, false);
                    break;
                }
                case ViewType.SEPARATOR: {
                    ArtistDetailSeparatorCell cell;
                    if (view instanceof ArtistDetailSeparatorCell) {
                        cell = (ArtistDetailSeparatorCell) view;
                    } else {
                        cell = (ArtistDetailSeparatorCell) activity.getLayoutInflater().inflate(R.layout.cell_artist_detail_seperator, null);
                    }
                    v = cell;
                    cell.textView.setText(R.string.artist_detail_other_schedules);

                    break;
                }
                case ViewType.SPECIAL_ACT_SEPARATOR: {
                    ArtistDetailSeparatorCell cell;
                    if (view instanceof ArtistDetailSeparatorCell) {
                        cell = (ArtistDetailSeparatorCell) view;
                    } else {
                        cell = (ArtistDetailSeparatorCell) activity.getLayoutInflater().inflate(R.layout.cell_artist_detail_seperator, null);
                    }
                    v = cell;
                    cell.textView.setText(R.string.artist_detail_special_stage_section_title);

                    break;
                }
                case ViewType.SPECIAL_ACT_HEADER: {
                    ArtistDetailSpecialActHeaderCell cell;
                    if (view instanceof ArtistDetailSpecialActHeaderCell) {
                        cell = (ArtistDetailSpecialActHeaderCell) view;
                    } else {
                        cell = (ArtistDetailSpecialActHeaderCell) activity.getLayoutInflater().inflate(R.layout.cell_artist_detail_special_act_header, null);
                    }
                    v = cell;

                    Bitmap image = Artist.getSpecialActImage(activity, artist);
                    if (image != null) {
                        cell.imageView.setImageBitmap(image);
                    } else {
                        cell.imageView.setImageResource(R.mipmap.artist_thumb_placeholder);
                    }
                    float width = viewGroup.getWidth();
                    // Height is width × 120 / 375; a 1080-pixel-wide list gives 345.6, truncated
                    // to 345 by the int cast.
                    float height = width / 375 * 120;
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) width, (int) height);
                    lp.setMargins(0, 0, 0, ((LinearLayout.LayoutParams) cell.imageView.getLayoutParams()).bottomMargin);
                    cell.imageView.setLayoutParams(lp);

                    cell.set(artist);
                    // Tapping the image opens the image viewer at index 0 with a one-item list
                    // built from the special-act name and image key.
                    cell.imageView.setOnClickListener((View _v) -> {
                                ArrayList<ImageItem> images = new ArrayList<>();
                                images.add(new ImageItem("", Artist.getSpecialNameString(artist), Artist.getSpecialActImageKey(artist)));

                                Intent intent = new Intent(getActivity(), ImagesActivity.class);
                                intent.putParcelableArrayListExtra("images", images);
                                intent.putExtra("index", 0);
                                startActivity(intent);

                                GA.trackPage("artist_image", artist.getSpecialName(), null, null);
                            }
                    );

                    break;
                }
            }

            return v;
        }

        @Override
        public int getViewTypeCount() {
            return ViewType.MAX;
        }

        @Override
        public int getItemViewType(int i) {
            return viewTypes.get(i).type;
        }

        @Override
        public boolean isEnabled(int i) {
            // No row is selectable as a list item; taps are handled only by listeners set on views
            // inside the cells.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        /**
         * Binds a schedule cell, reusing the recycled view when it is one. The three listeners are
         * set again on each bind so they act on this row's schedule.
         */
        private View getScheduleView(View view, Activity activity, Schedule schedule, boolean isInTimeline) {
            ArtistDetailScheduleCell cell;
            if (view instanceof ArtistDetailScheduleCell) {
                cell = (ArtistDetailScheduleCell) view;
            } else {
                cell = (ArtistDetailScheduleCell) activity.getLayoutInflater().inflate(R.layout.cell_artist_detail_schedule, null);
            }

            cell.set(realm, schedule);
            cell.stageImageView.setOnClickListener(v -> {
                Intent intent = new Intent(getActivity(), AreaMapActivity.class);
                // Opens the area map on the page for the schedule's stage.
                intent.putExtra("page", Stage.getMapPage(schedule.getStageCode()));
                startActivity(intent);
            });

            // Opens the add-to-timetable dialog for this single schedule; the notification names
            // this fragment observes are defined on that dialog class.
            cell.addTimetableLayout.setOnClickListener(v ->
                    TimetableAddScheduleDialogFragment
                            .newInstance(new int[]{schedule.getCode()})
                            .show(getFragmentManager(), "TimetableAddScheduleDialogFragment")
            );

            cell.addAlermLayout.setOnClickListener(v -> {
                DialogFragment dialogFragment = AddAlarmDialogFragment.newInstance(schedule.getCode());
                // Sets this fragment as the target so the dialog can reach onAddAlarm through the
                // Callback interface this fragment implements.
                dialogFragment.setTargetFragment(ArtistDetailFragment.this, 0);
                dialogFragment.show(getFragmentManager(), "AddAlarmDialogFragment");

            });

            return cell;
        }

    }
}
