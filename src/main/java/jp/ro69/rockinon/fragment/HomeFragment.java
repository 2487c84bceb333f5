/*
 * Drives the festival app's home screen. It sizes the logo, countdown, notice text and menu
 * buttons to the screen width, picks a background for the time slot, and opens other screens or
 * URLs from the menu. While the fragment is resumed, a Timer ticks every 500 ms and posts
 * updateDisplay to the handler; each tick either hands off to the countdown page or refreshes the
 * notice text, countdown image, background and sizes. The fragment also listens on the default
 * NotificationCenter for refresh requests and for the alert dialog's result, registering in
 * onCreateView and unregistering in onDestroyView. timeSlots, isUpdatingReport and isOpened
 * remember the last observed state, so the background is rebuilt only when one of them changes.
 */
package jp.ro69.rockinon.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jp.ro69.rockinon.App;
import jp.ro69.rockinon.AreaMapActivity;
import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.CameraCaptureActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.SettingsActivity;
import jp.ro69.rockinon.db.Notice;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.FestivalTypes;
import jp.ro69.rockinon.model.TimeSlot;
import jp.ro69.rockinon.model.TimeSlots;
import jp.ro69.rockinon.utility.CountDownRenderer;
import jp.ro69.rockinon.utility.LeftDaysRenderer;
import jp.ro69.rockinon.utility.UserDefaults;
import jp.ro69.rockinon.view.AnimationCloudInnerView;
import jp.ro69.rockinon.view.HomeInformationView;
import jp.braravel.AlertDialogFragment;
import jp.braravel.GA;
import jp.braravel.NotificationCenter;
import jp.braravel.Utility;

public class HomeFragment extends FragmentBase implements NotificationCenter.Observer, HomeInformationView.Listener {
    /**
     * Name of the notification that, when posted to the default NotificationCenter, makes this
     * fragment refresh its information view and its own display.
     */
    public static String updateDisplayNotificationName = "HomeFragmentUpdateDisplayNotificationName";
    /**
     * Posted by moveCountdownPage with a bundle that may carry a snapshot bitmap of this view
     * under "bmp"; this class only posts it.
     */
    public static String willStartCountDownNotificationName = "HomeFragmentWillStartCountDownNotificationName";

    @InjectView(R.id.bgImageView)
    ImageView bgImageView;

    @InjectView(R.id.logoImageView)
    ImageView logoImageView;

    @InjectView(R.id.logoBaseLayout)
    FrameLayout logoBaseLayout;

    @InjectView(R.id.infoTextView)
    TextView infoTextView;

    @InjectView(R.id.informationView)
    HomeInformationView informationView;

    @InjectView(R.id.menu01)
    ImageButton menu01;

    @InjectView(R.id.menu02)
    ImageButton menu02;

    @InjectView(R.id.menu03)
    ImageButton menu03;

    @InjectView(R.id.menu04)
    ImageButton menu04;

    @InjectView(R.id.menu05)
    ImageButton menu05;

    @InjectView(R.id.menu06)
    ImageButton menu06;

    @InjectView(R.id.menu07)
    ImageButton menu07;

    @InjectView(R.id.scrollView)
    ScrollView scrollView;

    @InjectView(R.id.baseLayout)
    LinearLayout baseLayout;

    @InjectView(R.id.countdownImageView)
    ImageView countdownImageView;

    @InjectView(R.id.scrollBaseLayout)
    FrameLayout scrollBaseLayout;

    @InjectView(R.id.scrollContentSizeView)
    View scrollContentSizeView;

    @InjectView(R.id.logoBottomMarginLayout)
    View logoBottomMarginLayout;

    @InjectView(R.id.countdownBottomMarginLayout)
    View countdownBottomMarginLayout;

    @InjectView(R.id.menuBottomLayout)
    View menuBottomLayout;

    /**
     * Can be null when the layout has no cloudView.
     */
    @Optional
    @InjectView(R.id.cloudView)
    AnimationCloudInnerView cloudView;

    /**
     * Non-null only between startTimer and stopTimer. updateDisplay checks it, so ticks already
     * queued on the handler do nothing once the timer is stopped.
     */
    private Timer countDownTimer = null;
    /**
     * Created when the fragment object is built, so it posts to that thread's looper. Timer ticks
     * and notifications that arrive off the main thread are routed through it.
     */
    private Handler handler = new Handler();
    /**
     * Time slot seen at the last check. It starts as Unknown and is reseeded in onCreateView.
     */
    private TimeSlots timeSlots = TimeSlots.Unknown;
    /**
     * Whether the last tick fell within the quick-report days; it picks the badge or plain image
     * for menu03.
     */
    private boolean isUpdatingReport = false;
    /**
     * Whether the countdown end time had already passed at the last tick.
     */
    private boolean isOpened = false;
    /**
     * Link for the current notice text, or null when the notice has no URL.
     */
    private String alertURL;

    // =================================================================================================================
    // Override Methods

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and inject first, because every later step reads the injected fields.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.inject(this, view);

        // Runs before the first tick while isUpdatingReport is still false, so menu03 shows the
        // plain image until a tick finds the quick-report days.
        setBackgroundImage();

        Date now = new Date();
        // Seeding with the current slot means the first tick does not count a slot change.
        // isOpened is reset so the first tick re-evaluates it.
        timeSlots = TimeSlot.getTimeSlot(now);
        isOpened = false;

        // The listener removes itself on the first pre-draw and lets that frame draw, so it leaves
        // nothing registered.
        scrollView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        scrollView.getViewTreeObserver().removeOnPreDrawListener(this);
                        return true;
                    }
                });
        // Only the JJ app animates clouds; every other app type hides cloudView.
        if (App.getSharedInstance().getAppType() == FestivalTypes.JJ) {
            cloudView.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // Runs once layout is done, so logoBaseLayout has a real height. The
                            // clouds move up by a tenth of that height: 780 px gives targetByY
                            // -78. Durations are in milliseconds: 40 s per pass, 5 s between
                            // repeats and 20 s of scaling. Returning false cancels this one
                            // drawing pass after the listener has removed itself.
                            double height = logoBaseLayout.getHeight() * 0.1;
                            double targetByY = height * (-1);
                            double duration = 40000;
                            double delayTime = 5000;
                            double scaleDuration = 20000;
                            cloudView.setDuration((long) duration);
                            cloudView.setRepeatDelay((long) delayTime);
                            cloudView.setTargetByY((int) targetByY);
                            cloudView.startAnimation((long) scaleDuration);
                            cloudView.animateScale((int) scaleDuration);
                            cloudView.getViewTreeObserver().removeOnPreDrawListener(this);
                            return false;
                        }
                    });
        } else {
            cloudView.setVisibility(View.GONE);
        }

        // Paired with removeObserver in onDestroyView, so notifications reach the fragment only
        // while its views are injected.
        NotificationCenter.getDefaultCenter().addObserver(updateDisplayNotificationName, this);
        NotificationCenter.getDefaultCenter().addObserver(AlertDialogFragment.notificationName, this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls every injected field, so code that runs after this must not rely on the views.
        ButterKnife.reset(this);
        NotificationCenter.getDefaultCenter().removeObserver(updateDisplayNotificationName, this);
        NotificationCenter.getDefaultCenter().removeObserver(AlertDialogFragment.notificationName, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the work that updates views while the fragment is not visible; onResume restarts
        // both.
        informationView.stopAutoScrolling();
        stopTimer();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The timer's first tick runs at once (delay 0), so the screen is brought up to date as
        // soon as the fragment resumes.
        startTimer();
        informationView.startAutoScrolling();
        GA.trackPage("home");
    }

    @Override
    public void onStart() {
        super.onStart();

        // The listener is attached only between onStart and onStop, so item taps are delivered
        // here only while the fragment is started.
        informationView.setOnItemSelectListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        informationView.setOnItemSelectListener(null);
    }

    @OnClick(R.id.menu01)
    public void onClickMenu01(View view) {
        // エリアマップ
        Intent intent = new Intent(getActivity(), AreaMapActivity.class);
        intent.putExtra("page", 1);
        startActivity(intent);
    }

    @OnClick(R.id.menu02)
    public void onClickMenu07(View view) {
        // 夢撮
        showCameraCapturePage();
    }

    @OnClick(R.id.menu03)
    public void onClickMenu02(View view) {
        // 速報ボタン
        String urlString = Config.getSharedInstance().getUrlQuickReport();
        // Opens the quick-report URL from Config in whatever app handles ACTION_VIEW for it.
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        GA.trackPage("home/quick");
    }

    @OnClick(R.id.menu04)
    public void onClickMenu03(View view) {
        // Twitterボタン
        try {
            // The scheme URI targets an installed app. If no activity can handle it, startActivity
            // throws ActivityNotFoundException and the web URL is opened instead. The page is
            // tracked in both cases.
            String urlString = Config.getSharedInstance().getSchemeTwitter();
            Uri uri = Uri.parse(urlString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String urlString = Config.getSharedInstance().getUrlTwitter();
            Uri uri = Uri.parse(urlString);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
        GA.trackPage("home/twitter");
    }

    @OnClick(R.id.menu05)
    public void onClickMenu04(View view) {
        // 公式サイト
        String urlString = Config.getSharedInstance().getUrlOfficialSite();
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        GA.trackPage("home/fessite");
    }

    @OnClick(R.id.menu06)
    public void onClickMenu05(View view) {
        // スタッフブログ
        String urlString = Config.getSharedInstance().getUrlStaffBlog();
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
        GA.trackPage("home/blog");
    }

    @OnClick(R.id.menu07)
    public void onClickMenu06(View view) {
        // 設定
        Intent intent = new Intent(getActivity(), SettingsActivity.class);
        startActivity(intent);
    }

    // =================================================================================================================
    // Private Methods

    private void updateContentsScale(final TimeSlots timeSlot) {
        // Returns early when the fragment is detached, because the steps below need the activity
        // and its resources.
        if (getActivity() == null) return;

        Context context = getActivity();
        float width = Utility.getWindowSize(getActivity()).width();
        // Scale compares the window width with a 375 dp base. For example, 1080 px at density 3
        // gives 1080 / 1125 = 0.96, so every size below is its dp value times density times scale,
        // and the 80 dp menu row becomes 230 px.
        float density = getResources().getDisplayMetrics().density;

        // 基準幅 375dp
        float scale = width / (375 * density);

        FestivalTypes appType = App.getSharedInstance().getAppType();

        // 設定
        FrameLayout.LayoutParams menu07Params = (FrameLayout.LayoutParams) menu07.getLayoutParams();
        // menu07 gets its own params: 44 scaled dp tall with no top margin.
        menu07Params.height = (int) (44 * density * scale);
        menu07Params.topMargin = (int) (0 * density * scale);
        menu07.setLayoutParams(menu07Params);

        // ロゴ部
        LinearLayout.LayoutParams paramsLogoBase = (LinearLayout.LayoutParams) logoBaseLayout.getLayoutParams();
        paramsLogoBase.height = (int) (260.5 * density * scale);
        logoBaseLayout.setLayoutParams(paramsLogoBase);

        // ロゴ
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) logoImageView.getLayoutParams();
        // Logo height depends on the app type and on whether the slot is Ended. Apps other than
        // CDJ and RIJF get a fixed height plus a 20 dp top margin.
        if (appType == FestivalTypes.CDJ) {
            if (timeSlot == TimeSlots.Ended) {
                params.height = (int) (203 * density * scale);
            } else {
                params.height = (int) (213 * density * scale);
            }
        } else if (appType == FestivalTypes.RIJF) {
            if (timeSlot == TimeSlots.Ended) {
                params.height = (int) (240 * density * scale);
            } else {
                params.height = (int) (225 * density * scale);
            }
        } else {
            params.topMargin = (int) (20 * density * scale);
            params.height = (int) (240.5 * density * scale);
        }
        logoImageView.setLayoutParams(params);
        // Only in staging builds of the CDJ app, tapping the logo sets the countdown end 7 s from
        // now and jumps to the countdown page. This code runs on every tick, and each time it
        // replaces the previous listener.
        if (appType == FestivalTypes.CDJ && BuildConfig.FLAVOR.contains("staging")) {
            logoImageView.setClickable(true);
            logoImageView.setOnClickListener((view) -> {
                // +7000
                UserDefaults.setLong("countdown_end_time", System.currentTimeMillis() + 7000);
                moveCountdownPage();
            });
        }

        // ロゴ下のマージン
        LinearLayout.LayoutParams logoParams = (LinearLayout.LayoutParams) logoBottomMarginLayout.getLayoutParams();
        logoParams.height = (int) (0 * density * scale);
        logoBottomMarginLayout.setLayoutParams(logoParams);

        // カウント表示
        LinearLayout.LayoutParams countDownParams = (LinearLayout.LayoutParams) countdownImageView.getLayoutParams();
        // For CDJ after the event has ended, the countdown image grows to 64 dp and becomes a
        // button that sets the countdown end 12 s ahead and opens the countdown page. In other CDJ
        // slots it is 44 dp and its click is removed. Other apps use 38 dp and their clickability
        // is not changed here.
        if (App.getSharedInstance().getAppType() == FestivalTypes.CDJ) {
            if (timeSlot == TimeSlots.Ended) {
                countDownParams.height = Utility.dip2px(64 * scale, context);
                countdownImageView.setClickable(true);
                countdownImageView.setOnClickListener((view) -> {
                    // New Year movie をみたら 12 秒
                    UserDefaults.setLong("countdown_end_time", System.currentTimeMillis() + 12000);
                    GA.trackEvent("home", "play", "newyear_movie", null);
                    moveCountdownPage();
                });
            } else {
                countDownParams.height = Utility.dip2px(44 * scale, context);
                countdownImageView.setClickable(false);
                countdownImageView.setOnClickListener(null);
            }
        } else {
            countDownParams.height = Utility.dip2px(38 * scale, context);
        }
        countdownImageView.setLayoutParams(countDownParams);

        // A null or empty notice counts as no notice. For CDJ the margin under the countdown is
        // then 20 dp instead of 8.
        String info = Config.getSharedInstance().getInformationString();
        boolean hasInfo = !TextUtils.isEmpty(info);

        // カウント表示とお知らせ領域の間のマージン
        LinearLayout.LayoutParams cdMarginParams = (LinearLayout.LayoutParams) countdownBottomMarginLayout.getLayoutParams();
        // Apps other than CDJ and RIJF keep the margin's existing height, although the params are
        // still reapplied.
        if (appType == FestivalTypes.CDJ) {
            int margin = (int) ((hasInfo ? 8 : 20) * density * scale);
            cdMarginParams.height = margin;
        } else if (appType == FestivalTypes.RIJF) {
            cdMarginParams.height = (int) (0 * density * scale);
        }
        countdownBottomMarginLayout.setLayoutParams(cdMarginParams);

        int menuHeight = (int) (80 * density * scale);
        // メニュー
        LinearLayout.LayoutParams menuLayout = (LinearLayout.LayoutParams) menu01.getLayoutParams();
        menuLayout.height = menuHeight;
        menu01.setLayoutParams(menuLayout);
        menu02.setLayoutParams(menuLayout);
        menu03.setLayoutParams(menuLayout);
        menu04.setLayoutParams(menuLayout);
        menu05.setLayoutParams(menuLayout);
        menu06.setLayoutParams(menuLayout);
    }

    private void showCameraCapturePage() {
        Intent intent = new Intent(getActivity(), CameraCaptureActivity.class);
        startActivity(intent);
    }

    private void updateDisplay() {
        // Ticks queued before stopTimer can still arrive; with the timer cleared they return here
        // without touching the views.
        if (countDownTimer == null) return;

        Date now = new Date();

        // 優先度 1, カウントダウン中なら、カウントダウンの画面に飛ばす
        if (Config.getSharedInstance().isCountdownTime(now)) {
            moveCountdownPage();
            return;
        }

        // 時間帯の背景の確認
        TimeSlots timeSlot = TimeSlot.getTimeSlot(now);

        // 優先度 2, お知らせ
        String info = Config.getSharedInstance().getInformationString();
        // A null notice clears the text, while an empty one is set as it is. With a link URL, the
        // whole text is underlined and alertURL keeps the URL; without one, alertURL is cleared.
        if (info != null) {
            String urlString = Config.getSharedInstance().getInformationUrlString();
            if (TextUtils.isEmpty(urlString)) {
                alertURL = null;
                infoTextView.setText(info);
            } else {
                alertURL = urlString;
                SpannableString spanStr = new SpannableString(info);
                spanStr.setSpan(new UnderlineSpan(), 0, info.length(), 0);
                infoTextView.setText(spanStr);
            }
        } else {
            infoTextView.setText("");
        }

        // 優先度 3, カウントダウン表記の変更
        updateCountdownView(now);

        // 設定変化の確認
        boolean isUpdate = false;
        // Times are compared in whole seconds, and "opened" means the countdown end time is
        // already past.
        Date dateOpen = Config.getSharedInstance().getDateFinishedCountdown();
        long open = dateOpen.getTime() / 1000;
        long current = now.getTime() / 1000;
        TimeSlots currentSlots = TimeSlot.getTimeSlot(now);
        // Each of the three checks stores its new value, so the background is rebuilt only on the
        // tick where something changed, not on every tick.
        if (timeSlots != currentSlots) {
            timeSlots = currentSlots;
            isUpdate = true;
        }
        boolean containsDate = Config.getSharedInstance().inQuickReportDays(now);
        if (containsDate != isUpdatingReport) {
            isUpdatingReport = containsDate;
            isUpdate = true;
        }
        boolean nowOpened = (open < current);
        if (nowOpened != isOpened) {
            isOpened = nowOpened;
            isUpdate = true;
        }

        if (isUpdate) {
            setBackgroundImage();
        }
        // Sizes are recomputed on every tick, using the slot read at the top of this tick.
        updateContentsScale(timeSlot);
    }

    /**
     * Sets menu03's badge from isUpdatingReport and the background from the current slot. It is
     * called at creation and whenever updateDisplay sees a change.
     */
    private void setBackgroundImage() {
        // 背景
        TimeSlots timeSlot = TimeSlot.getTimeSlot();
        if (timeSlot == TimeSlots.Ended) {
        }

        if (isUpdatingReport) {
            menu03.setImageResource(R.drawable.home_menu_03_badge);
        } else {
            menu03.setImageResource(R.drawable.home_menu_03);
        }

        bgImageView.setImageResource(getBackgroundImageResourceId());
    }

    /**
     * A slot not listed in the switch, such as Unknown, keeps the default home_bg_01.
     */
    private int getBackgroundImageResourceId() {
        // 背景
        int resourceId = R.mipmap.home_bg_01;
        TimeSlots timeSlot = TimeSlot.getTimeSlot();

        switch (timeSlot) {
            case Morning:
                resourceId = R.mipmap.home_bg_01;
                break;
            case DayTime:
                resourceId = R.mipmap.home_bg_02;
                break;
            case Evening:
                resourceId = R.mipmap.home_bg_03;
                break;
            case Night:
                resourceId =  R.mipmap.home_bg_04;
                break;
            case Ended:
                resourceId = R.mipmap.home_bg_05;
                break;
        }

        return resourceId;
    }

    @Override
    public void receiveNotification(String s, Object sender, Bundle bundle) {
        // A refresh can arrive on any thread. On the activity's main thread it runs at once;
        // otherwise it is posted through handler.
        if (s.equals(updateDisplayNotificationName)) {
            Runnable runnable = () -> {
                // informationView is null once the views have been reset.
                if (informationView != null) informationView.updateDisplay();
                updateDisplay();
            };
            if (Thread.currentThread().equals(getActivity().getMainLooper().getThread())) {
                runnable.run();
            } else if (handler != null) {
                handler.post(runnable);
            }
        } else if (s.equals(AlertDialogFragment.notificationName)) {
            // Any non-null bundle opens the app details settings screen for this app's package.
            // The bundle's contents are not read.
            if (bundle != null) {
                String packageName = BuildConfig.APPLICATION_ID;
                String packageId = String.format("package:%s", packageName);
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse(packageId));
                startActivity(intent);
            }
        }
    }

    /**
     * Stopping first means no later tick repeats the handoff. A snapshot of the current view is
     * attached when one can be made, and the bundle is posted even without it.
     */
    private void moveCountdownPage() {
        stopTimer();

        Bundle bundle = new Bundle();
        Bitmap bitmap = Utility.getBitmap(getView());
        if (bitmap != null) {
            bundle.putParcelable("bmp", bitmap);
        }
        NotificationCenter.getDefaultCenter().postNotification(willStartCountDownNotificationName, null, bundle);
    }

    private void startTimer() {
        // Cancelling any earlier timer first keeps at most one timer running, so calling this
        // twice does not double the ticks.
        stopTimer();

        // 常時監視
        countDownTimer = new Timer();
        // Timer runs its task on its own thread, so each tick only posts updateDisplay through
        // handler. The first tick is immediate, then one follows every 500 ms.
        countDownTimer.schedule( new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateDisplay();
                    }
                });
            }
        }, 0, 500);
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            // cancel stops future ticks, and purge drops the cancelled tasks from the queue.
            // Setting the field to null tells updateDisplay the timer is stopped.
            countDownTimer.cancel();
            countDownTimer.purge();
            countDownTimer = null;
        }
    }

    // =================================================================================================================
    // HomeInformationView.Listener

    @Override
    public void onInformationItemSelected(Notice notice, int atIndex) {
        // Notices without a URL are ignored. The tracked index is 1-based, so atIndex 0 is
        // reported as "1".
        if (notice == null) return;

        if (!TextUtils.isEmpty(notice.getUrl())) {
            Uri uri = Uri.parse(notice.getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
            GA.trackPage("home/infolink", notice.getUrl(), String.format(Locale.US, "%d", atIndex + 1), null);
        }
    }

    // =================================================================================================================
    // CountDown Methods

    private void updateCountdownView(Date now) {
        // CDJ shows a live day, hour, minute and second countdown; other apps show a days-left
        // image or the festival day's label.
        if (App.getSharedInstance().getAppType() == FestivalTypes.CDJ) {
            updateDisplayCDJ(now);
        } else {
            updateDisplayLeftDays(now);
        }
    }

    private void updateDisplayCDJ(Date now) {
        // カウントダウンの画像
        Date dateOpen = Config.getSharedInstance().getDateFinishedCountdown();
        long open = dateOpen.getTime() / 1000;
        long current = now.getTime() / 1000;
        // Example: 90061 s left gives 1 day with 3661 s remaining, then 1 hour with 61 s, then 1
        // minute and 1 second. Each unit is singular only when its value is exactly 1. Once rest
        // reaches 0 or less, the fixed image is shown instead.
        long rest = open - current;
        if (rest > 0) {
            int day = (int) Math.floor(rest / 86400);
            rest = rest - (day * 86400);
            int hour = (int) Math.floor(rest / 3600);
            rest = rest - (hour * 3600);
            int min = (int) Math.floor(rest / 60);
            int sec = (int) Math.floor((rest - (min * 60)) % 60);

            List<Integer> times = new ArrayList<>();
            times.add(day);
            times.add(hour);
            times.add(min);
            times.add(sec);

            List<String> units = new ArrayList<>();
            units.add((day == 1) ? "day" : "days");
            units.add((hour == 1) ? "hour" : "hours");
            units.add((min == 1) ? "minute" : "minutes");
            units.add((sec == 1) ? "second" : "seconds");

            // If the renderer returns null, the previous image stays.
            Bitmap countdownBitmap = CountDownRenderer.render(getActivity(), times, units);
            if (countdownBitmap != null) {
                countdownImageView.setImageBitmap(countdownBitmap);
            }
        } else {
            countdownImageView.setImageResource(R.mipmap.home_countdown_hny);
        }
    }

    private void updateDisplayLeftDays(Date now) {
        TimeSlots timeSlot = TimeSlot.getTimeSlot(now);
        // When the slot is Ended, the image is cleared. Outside the festival days a day count is
        // drawn, and on a festival day that day's label is drawn.
        if (timeSlot == TimeSlots.Ended) {
            countdownImageView.setImageBitmap(null);
        } else {
            if (!Day.inDay(now)) {
                Date dateOpen = Config.getSharedInstance().getDateFinishedCountdown();
                long open = dateOpen.getTime() / 1000;
                long current = now.getTime() / 1000;
                // Integer division truncates toward zero, so 90061 s gives day 1 and draws 2.
                // Anything under one day, including an end time less than a day in the past, draws
                // 1.
                long rest = open - current;
                int day = (int) Math.floor(rest / 86400);
                Bitmap bitmap = LeftDaysRenderer.render(getActivity(), (day + 1));
                if (bitmap != null) {
                    countdownImageView.setImageBitmap(bitmap);
                }
            } else {
                Day today = Day.withDate(now);
                // Uses the Day's toString value as the label to draw.
                Bitmap bitmap = LeftDaysRenderer.render(getActivity(), today.toString());
                if (bitmap != null) {
                    countdownImageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
