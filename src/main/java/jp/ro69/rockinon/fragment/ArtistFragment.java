/*
 * Shows artists as swipeable three-column grids: a first page tied to no day, tracked as "all",
 * then one page per entry of Day.days, with a radio group of day tabs and a coloured underline bar
 * that follows the selected page. The pager and the tabs keep each other in step. A checked tab
 * moves the pager, a page change checks the tab, and both save the index in default shared
 * preferences so the same page is restored next time. Every grid reads from a Realm opened in
 * onCreate, before onCreateView builds the grids, and closed in onDestroy. Realm changes and an
 * update notification both reload the annotation text and redraw every grid on the main thread. A
 * tap opens an artist's detail screen, a long press offers that artist's schedules for a
 * timetable, and notifications from the timetable dialogs chain on to the next dialog.
 */
package jp.ro69.rockinon.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnPageChange;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import jp.co.recruit_mp.android.widget.HeaderFooterGridView;
import jp.ro69.rockinon.ArtistDetailActivity;
import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Artist;
import jp.ro69.rockinon.db.Schedule;
import jp.ro69.rockinon.db.Timetable;
import jp.ro69.rockinon.model.ArtistAnnotationList;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.FileLoader;
import jp.ro69.rockinon.view.ArtistBottomCell;
import jp.ro69.rockinon.view.ArtistCell;
import jp.ro69.rockinon.view.AutoMeasureWithHeaderFooterGridView;
import jp.ro69.rockinon.view.RadioButtonCenter;
import jp.braravel.AutoMeasureGridAdapter;
import jp.braravel.AutoMeasureGridCell;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;

/**
 * Listens to its own day tabs and observes the NotificationCenter names registered in onStart.
 */
public class ArtistFragment extends FragmentBase implements RadioGroup.OnCheckedChangeListener, NotificationCenter.Observer {

    /**
     * Preference key, not a day: it stores the selected page index for getSelectedDay and
     * setSelectedDay.
     */
    private final static String selectedDay = "artists_selected_day";
    /**
     * アーティスト情報が更新された時の通知
     */
    public static String updateDisplayNotificationName = "ArtistFragmentUpdateDisplayNotificationName";
    /**
     * Created on the main thread in onCreateView, so runnables that updateAdapters posts from
     * other threads run on the main thread; while it is null, off-thread updates are dropped.
     */
    private Handler updateHandler = null;
    @InjectView(R.id.viewPager)
    ViewPager viewPager;
    @InjectView(R.id.currentBar)
    View currentBar;
    @InjectView(R.id.dayGroup)
    RadioGroup dayGroup;
    @InjectView(R.id.dayRadio5)
    RadioButtonCenter dayRadio5;
    private Realm realm;
    private GridPagerAdapter pagerAdapter;

    public ArtistFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_artist, container, false);
        ButterKnife.inject(this, view);

        updateHandler = new Handler();

        // The constructor builds every page's grid at once and queries the Realm, so realm must
        // already be open.
        pagerAdapter = new GridPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // 3日フェスの場合、5日目の表示を消す
        if (Config.getSharedInstance().getNumberOfDays() == 3) {
            // Only the fifth tab is hidden here; the pager's page count comes from Day.days, not
            // from this check.
            dayRadio5.setVisibility(View.GONE);
        }

        // 現在の日をセット (すぐにするとレイアウトがまだなのでアンダーラインが画面外に外れてしまう
        final int selectedIndex = getSelectedDay(getActivity());
        // No animation, so the restored page shows at once; the tab and underline wait for the
        // first pre-draw, when the tab views have their widths.
        viewPager.setCurrentItem(selectedIndex, false);
        dayGroup.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreDraw() {
                // Removed first so the setup runs only once.
                dayGroup.getViewTreeObserver().removeOnPreDrawListener(this);
                dayGroup.check(convertCheckedId(selectedIndex));
                updateDayUnderline(selectedIndex, false);
                // Attached only after the initial check, so restoring the tab does not call
                // onCheckedChanged, which would scroll the pager and save the day again.
                dayGroup.setOnCheckedChangeListener(ArtistFragment.this);
                return true;
            }
        });

        currentBar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreDraw() {
                currentBar.getViewTreeObserver().removeOnPreDrawListener(this);

                // Casting assumes the bar's parent is a FrameLayout; its gravity is switched to
                // TOP once, on the first draw.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) currentBar.getLayoutParams();
                params.gravity = Gravity.TOP;
                currentBar.setLayoutParams(params);
                return true;
            }
        });

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        realm = Database.open(getActivity());
        // Any change to the Realm redraws every grid through updateAdapters.
        realm.addChangeListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Updates still posted from other threads would read the closed Realm.
        if (updateHandler != null) updateHandler.removeCallbacksAndMessages(null);
        Database.close(realm);
        realm = null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onStart() {
        super.onStart();

        // Observers exist only between onStart and onStop, which removes the same four names, so
        // notifications posted while stopped are not received.
        NotificationCenter.getDefaultCenter().addObserver(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(TimetableMoveTimetableDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(updateDisplayNotificationName, this);
    }

    @Override
    public void onStop() {
        super.onStop();

        NotificationCenter.getDefaultCenter().removeObserver(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(TimetableMoveTimetableDialogFragment.notificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(updateDisplayNotificationName, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GATrackPageArtists();
    }

    /**
     * Page 0 reports "all"; page n reports Day.days[n-1]'s date as MMdd, so page 2 sends the date
     * of Day.days[1].
     */
    private void GATrackPageArtists() {
        int idx = viewPager.getCurrentItem();
        String dateString = "all";
        if (idx > 0) {
            CharSequence charSequence = android.text.format.DateFormat.format("MMdd", Day.days[idx - 1].getDate());
            dateString = charSequence.toString();
        }
        GA.trackPage("artist_list", dateString, "", "");
    }

    /**
     * リストの日と選択状態の日のマッピングを行う
     *
     * @param idx リストのインデックス
     * @return 選択状態のID
     */
    private int convertCheckedId(int idx) {
        // Page 0 to 4 map to dayRadio1 to dayRadio5; any other index falls back to dayRadio1.
        int id = R.id.dayRadio1;
        switch (idx) {
            case 0:
                id = R.id.dayRadio1;
                break;
            case 1:
                id = R.id.dayRadio2;
                break;
            case 2:
                id = R.id.dayRadio3;
                break;
            case 3:
                id = R.id.dayRadio4;
                break;
            case 4:
                id = R.id.dayRadio5;
                break;
        }
        return id;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Inverse of convertCheckedId; an unknown id gives page 0.
        int idx = 0;
        switch (checkedId) {
            case R.id.dayRadio1:
                idx = 0;
                break;
            case R.id.dayRadio2:
                idx = 1;
                break;
            case R.id.dayRadio3:
                idx = 2;
                break;
            case R.id.dayRadio4:
                idx = 3;
                break;
            case R.id.dayRadio5:
                idx = 4;
                break;
        }
        // Moving the pager fires onPageSelected, which checks this same tab again; RadioGroup
        // ignores a check of the id already checked, so the two listeners do not loop.
        viewPager.setCurrentItem(idx, true);
        ArtistFragment.setSelectedDay(getActivity(), idx);
        // getCurrentItem already returns the new page even while the smooth scroll runs.
        updateDayUnderline(true);
    }

    @OnPageChange(R.id.viewPager)
    void onPageSelected(int position) {
        int id = convertCheckedId(position);
        dayGroup.check(id);
        ArtistFragment.setSelectedDay(getActivity(), position);

        // ページ変更時のGA送信
        GATrackPageArtists();
    }

    public static int getSelectedDay(Context ctx) {
        // Returns 0, the first page, when the context is null or nothing was saved.
        return ctx != null ? PreferenceManager.getDefaultSharedPreferences(ctx).getInt(selectedDay, 0) : 0;
    }

    public static void setSelectedDay(Context ctx, int id) {
        if (ctx != null) {
            // commit writes synchronously; with a null context, such as a detached fragment,
            // nothing is saved.
            PreferenceManager.getDefaultSharedPreferences(ctx).edit().putInt(selectedDay, id).commit();
        }
    }

    private void updateDayUnderline(boolean animated) {
        updateDayUnderline(viewPager.getCurrentItem(), animated);
    }

    private void updateDayUnderline(int selectedIndex, boolean animated) {
        // The tab for page i is read as child 2i of the group, so page 3 uses child 6.
        View view = dayGroup.getChildAt(selectedIndex * 2);
        int barWidth;
        // rijf2015 flavors keep the bar's laid-out width; the others stretch the bar to the tab's
        // width.
        if (BuildConfig.FLAVOR.contains("rijf2015")) {
            // rijf2015 はテキスト幅とアンダーバーの幅を一致させる
            barWidth = currentBar.getWidth();
        } else {
            ViewGroup.LayoutParams p = currentBar.getLayoutParams();
            p.width = view.getWidth();
            currentBar.setLayoutParams(p);
            barWidth = p.width;
        }

        int lineColor = getLineBarColor(selectedIndex);
        // Centres the bar under the tab: a tab with left 200 and width 120 and a bar of 80 give x
        // = 200 + 20 = 220.
        int x = view.getLeft() + (view.getWidth() - barWidth) / 2;

        if (animated) {
            // The colour changes only when the 300 ms slide ends, so during the move the bar keeps
            // the previous page's colour.
            currentBar.animate().setDuration(300).translationX(x).withEndAction(() -> currentBar.setBackgroundColor(lineColor)).start();
        } else {
            currentBar.setTranslationX(x);
            currentBar.setBackgroundColor(lineColor);
        }
    }

    /**
     * Page 0 and any index outside 1 to 4 use the "all" colour.
     */
    private int getLineBarColor(int index) {
        int color;
        switch (index) {
            case 1:
                color = getResources().getColor(R.color.artist_list_datenav_line_01);
                break;
            case 2:
                color = getResources().getColor(R.color.artist_list_datenav_line_02);
                break;
            case 3:
                color = getResources().getColor(R.color.artist_list_datenav_line_03);
                break;
            case 4:
                color = getResources().getColor(R.color.artist_list_datenav_line_04);
                break;
            case 0:
            default:
                color = getResources().getColor(R.color.artist_list_datenav_line_all);
                break;
        }
        return color;
    }

    private void onArtistClick(Artist artist) {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), ArtistDetailActivity.class);
            intent.putExtra("artist", artist.getCode());
            // Started from the host activity, so the result goes to the activity, not to this
            // fragment.
            getActivity().startActivityForResult(intent, ArtistDetailActivity.REQUEST_CODE);
        }
    }

    private void onArtistLongClick(Artist artist) {

        int code = artist.getCode();

        // Schedules are looked up under the linked artist's code when linkCode is positive,
        // otherwise under the artist's own code.
        if (artist.getLinkCode() > 0) {
            code = artist.getLinkCode();
        }

        RealmResults<Schedule> schedules = realm.where(Schedule.class).equalTo("artistCode", code).findAll();
        int[] codes = new int[schedules.size()];
        for (int i = 0; i < schedules.size(); i++) {
            codes[i] = schedules.get(i).getCode();
        }
        // With no schedules, an alert is shown instead of the add dialog.
        if (codes.length > 0) {
            TimetableAddScheduleDialogFragment fragment = (TimetableAddScheduleDialogFragment) TimetableAddScheduleDialogFragment.newInstance(codes);
            fragment.show(getFragmentManager(), "TimetableAddArtistDialogFragment");
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.artist_alert_none_schedule_message)
                    .setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss()).create().show();
        }
    }

    @Override
    public void receiveNotification(String name, Object sender, Bundle info) {
        // Next step after the add dialog: opens the timetable-creation dialog with the "schedules"
        // code array from info.
        if (name.equals(TimetableAddScheduleDialogFragment.needsCreateTimetableNotificationName)) {
            TimetableAddDialogFragment dialog = (TimetableAddDialogFragment) TimetableAddDialogFragment.newInstance(info.getIntArray("schedules"));
            dialog.show(getFragmentManager(), "TimetableAddDialogFragment");
        } else if (name.equals(TimetableAddScheduleDialogFragment.moveToTimetableNotificationName)) {
            // A timetable code that is not found shows nothing; otherwise a move dialog is
            // offered, titled with the open_ string and the timetable's name.
            Timetable timetable = Database.getTimetable(realm, info.getInt("timetable"));
            int scheduleCode = info.getInt("scheduleCode");
            if (timetable != null) {
                TimetableMoveTimetableDialogFragment dialog = (TimetableMoveTimetableDialogFragment) TimetableMoveTimetableDialogFragment.newInstance(timetable.getCode(), scheduleCode, getString(R.string.open_, timetable.getName()));
                dialog.show(getFragmentManager(), "TimetableMoveTimetableDialogFragment");
            }
        } else if (name.equals(TimetableMoveTimetableDialogFragment.notificationName)) {
            // Passes the same info on under a new name for the activity to show the timetable.
            NotificationCenter.getDefaultCenter().postNotification("MainActivityShowTimetableNotification", this, info);
        } else if (name.equals(updateDisplayNotificationName)) {
            updateAdapters();
        }
    }

    private void updateAdapters() {

        Runnable runnable = () -> {
            pagerAdapter.loadAnnotation();
            for (GridAdapter gridAdapter : pagerAdapter.gridAdapters) {
                gridAdapter.notifyDataSetChanged();
            }
        };

        Context context = getActivity();
        if (context != null && context.getMainLooper() != null) {
            if (Thread.currentThread().equals(context.getMainLooper().getThread())) {
                runnable.run();
            } else {
                if (updateHandler != null) updateHandler.post(runnable);
            }
        }
    }

    private RealmChangeListener listener = o -> updateAdapters();

    /**
     * Holds one grid per page, all built in the constructor and reused: instantiateItem attaches
     * the prebuilt view and destroyItem only detaches it, so each grid keeps its state across
     * swipes. The page count is Day.days.length + 1.
     */
    class GridPagerAdapter extends PagerAdapter {

        private String annotation;
        GridAdapter[] gridAdapters;
        HeaderFooterGridView[] gridViews;

        GridPagerAdapter() {
            super();

            loadAnnotation();

            int length = Day.days.length + 1;
            gridAdapters = new GridAdapter[length];
            gridViews = new HeaderFooterGridView[gridAdapters.length];

            for (int i = -1; i < length - 1; i++) {
                // Offset by one: i = -1 builds page 0 with no day, and i = k builds page k+1 for
                // Day.days[k].
                gridAdapters[i + 1] = new GridAdapter(i >= 0 ? Day.days[i] : null);
            }

            for (int i = 0; i < gridViews.length; i++) {
                AutoMeasureWithHeaderFooterGridView gridView = new AutoMeasureWithHeaderFooterGridView(getActivity());
                // The three columns must match the position - 3 offset below and the padding in
                // GridAdapter.getCount.
                gridView.setNumColumns(3);
                gridView.setGridAdapter(gridAdapters[i]);
                gridView.setSelector(getResources().getDrawable(R.drawable.null_selector));

                final int index = i;
                gridView.setOnItemClickListener((parent, view, position, id) -> {
                    // With three columns, the header row fills positions 0 to 2, so adapter item =
                    // position - 3. For example, position 5 is item 2. Header and padding cells
                    // are ignored.
                    if (position >= 3 && gridAdapters[index].getCount() > position - 3) {

                        Object item = gridAdapters[index].getItem(position - 3);
                        if (item instanceof Artist) {
                            onArtistClick((Artist) item);
                        }
                    }
                });

                gridView.setOnItemLongClickListener((parent, view, position, id) -> {
                    boolean handled = false;
                    // Same position mapping as a tap; returns true only for artist cells, so long
                    // presses on header, footer or padding are not consumed.
                    if (position >= 3 && gridAdapters[index].getCount() > position - 3) {
                        Object item = gridAdapters[index].getItem(position - 3);
                        if (item instanceof Artist) {
                            onArtistLongClick((Artist) item);
                            handled = true;
                        }
                    }
                    return handled;
                });

                View header = getActivity().getLayoutInflater().inflate(R.layout.cell_artist_top, null, false);
                gridView.addHeaderView(header);

                ArtistBottomCell footer = (ArtistBottomCell) getActivity().getLayoutInflater().inflate(R.layout.cell_artist_bottom, null, false);
                // The footer text is set once, from the annotation loaded when the adapter was
                // built.
                footer.textView.setText(annotation);
                gridView.addFooterView(footer);

                gridView.setAdapter(gridAdapters[i]);
                gridViews[i] = gridView;
            }
        }

        @Override
        public int getCount() {
            return gridAdapters.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return object == view;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view itself is the page key, which isViewFromObject compares by identity.
            container.addView(gridViews[position]);
            return gridViews[position];
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Every page gets the same title: a single space covered by one image span of the
            // date-nav icon, aligned to the baseline.
            SpannableStringBuilder sb = new SpannableStringBuilder(" ");
            Drawable drawable = getActivity().getResources().getDrawable(R.mipmap.artisttimetable_datenav_01);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
            sb.setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return sb;
        }

        public void loadAnnotation() {
            // rijf2015 flavors read the text from a bundled asset file; the others use the shared
            // annotation list.
            if (BuildConfig.FLAVOR.contains("rijf2015")) {
                annotation = FileLoader.getString(getActivity(), "data/text/artistsAnnotation.txt");
            } else {
                annotation = ArtistAnnotationList.getSharedInstance().info.getText();
            }

        }
    }

    private class GridAdapter extends AutoMeasureGridAdapter {

        private RealmResults<Artist> results;

        public GridAdapter(@Nullable Day day) {

            // Page 0 passes a null day code to the query; the result is live Realm data read by
            // each later call.
            results = Database.getArtists(realm, day != null ? day.getCode() : null);
        }

        @Override
        public int getCount() {

            // Pads the count up to a multiple of 3 so the last row is full: 7 artists give 2
            // blanks and 9 cells, 6 give 6, and 0 give 0.
            int count = results.size();

            int dummyCount = 0;
            if (count % 3 != 0) {
                dummyCount = 3 - count % 3;
            }

            return count + dummyCount;
        }

        @Override
        public Object getItem(int position) {

            // Padding positions return null; each real artist gets its timetable registration
            // recomputed every time it is fetched.
            Artist item = position >= results.size() ? null : results.get(position);
            if (item != null) {
                boolean registered = Artist.isRegisteredScheduleInTimetable(realm, item);
                item.setIsRegisteredInTimetable(registered);
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            // 穴埋め用の空セルには Artist がない
            Artist artist = (Artist) getItem(position);
            // -1 marks a padding cell.
            return artist != null ? artist.getCode() : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ArtistCell cell;
            if (convertView instanceof ArtistCell) {
                cell = (ArtistCell) convertView;
            } else {
                cell = (ArtistCell) getActivity().getLayoutInflater().inflate(R.layout.cell_artists, parent, false);
                // The delegate is set only on freshly inflated cells; recycled ones already have
                // it.
                cell.setDelegate(this);
            }

            // ImageViewの高さ変更
            int height = (int) ((float) mColumnWidth / 232.0 * 154.0);
            // Keeps the image at a 232:154 ratio of the column width: a 348-pixel column gives 348
            // / 232 × 154 = 231.
            cell.imageView.setLayoutParams(new FrameLayout.LayoutParams(cell.imageView.getLayoutParams().width, height));

            // Padding cells stay in the layout but are invisible, so the last row keeps its
            // spacing.
            if (position < results.size()) {
                cell.setVisibility(View.VISIBLE);
            } else {
                cell.setVisibility(View.INVISIBLE);
            }

            cell.setPosition(position);
            // A padding cell receives null from getItem.
            cell.set(getItem(position));
            return cell;
        }

        @Override
        protected AutoMeasureGridCell makeCell(LayoutInflater inflater) {

            ArtistCell itemView = (ArtistCell) inflater.inflate(R.layout.cell_artists, null);

            // ImageViewの高さ変更
            int height = (int) ((float) mColumnWidth / 232.0 * 154.0);
            // Same height rule as in getView, applied when a cell is built for measuring.
            itemView.imageView.setLayoutParams(new FrameLayout.LayoutParams(itemView.imageView.getLayoutParams().width, height));

            return itemView;
        }
    }
}
