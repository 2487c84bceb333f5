/*
 * Runs the final-minute countdown screen. onCreateView fades out a captured bitmap passed as an
 * argument, builds a fixed list of per-second animations and hides the tab bar. While the fragment
 * is resumed, a Timer ticks once a second and posts updateDisplay to the Handler. updateDisplay
 * turns the time left until the stored end time into an index into that list and executes that
 * entry. When the time falls outside the list, the timer is stopped, the tab bar comes back and
 * finishedCountDownNotificationName is posted. onPause stops the timer, so no tick runs while the
 * fragment is paused.
 */
package jp.ro69.rockinon.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import jp.ro69.rockinon.MainActivity;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.CountDown2017Animation;
import jp.ro69.rockinon.model.CountDownAnimation;
import jp.ro69.rockinon.model.CountDownNopAnimation;
import jp.ro69.rockinon.model.CountDownNumberAnimation;
import jp.ro69.rockinon.model.CountDownNumberZoomUpAnimation;
import jp.ro69.rockinon.utility.UserDefaults;
import jp.braravel.NotificationCenter;

public class CountDownFragment extends FragmentBase {

    private final String TAG = CountDownFragment.class.getSimpleName();
    /**
     * Public name other components can observe to learn the countdown ended; it is posted with a
     * null sender and an empty Bundle.
     */
    public static String finishedCountDownNotificationName =
            "CountDownFragmentFinishedCountDownNotificationName";

    @InjectView(R.id.backgroundFrontImageView) public ImageView backgroundFrontImageView;
    @InjectView(R.id.backgroundBackImageView) public ImageView backgroundBackImageView;

    @InjectView(R.id.countDownFrontImageView) public ImageView countDownFrontImageView;
    @InjectView(R.id.countDownBackImageView) public ImageView countDownBackImageView;

    @InjectView(R.id.light1ImageView) public ImageView light1ImageView;
    @InjectView(R.id.light2ImageView) public ImageView light2ImageView;
    @InjectView(R.id.light3ImageView) public ImageView light3ImageView;
    @InjectView(R.id.light4ImageView) public ImageView light4ImageView;

    @InjectView(R.id.big1ImageView) public ImageView big1ImageView;
    @InjectView(R.id.big2ImageView) public ImageView big2ImageView;
    @InjectView(R.id.big3ImageView) public ImageView big3ImageView;

    @InjectView(R.id.overlayView) ImageView overlayView;

    /**
     * Non-null only while ticking; updateDisplay checks it, so ticks already posted to the handler
     * do nothing after stopTimer.
     */
    private Timer countDownTimer = null;
    /**
     * Bound to the looper of the thread that constructs the fragment; every tick's updateDisplay
     * runs there.
     */
    private Handler handler = new Handler();
    /**
     * Ordered by time: index 0 is 59 seconds before the end time, index 58 is 1 second before,
     * index 59 is the end time itself, and the last eight entries cover the 8 seconds after it.
     */
    private ArrayList<CountDownAnimation> animations;
    /**
     * Milliseconds the list runs past the end time; set to 8000 in onCreateView.
     */
    private int happyNewYearTime = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_countdown, container, false);

        ButterKnife.inject(this, view);

        // キャプチャした画像をセットする
        Bundle info = getArguments();
        if (info != null) {
            // The overlay is only shown when a "bmp" Parcelable is passed; otherwise it keeps its
            // layout state.
            Bitmap bmp = info.getParcelable("bmp");
            if (bmp != null) {
                overlayView.setImageBitmap(bmp);

                // なじませる表示を行う
                overlayView.setAlpha(1.0f);
                overlayView.setVisibility(View.VISIBLE);
                // Stays fully opaque for 600 ms, fades to transparent over another 600 ms, then
                // leaves the layout so it no longer covers the countdown.
                overlayView.animate()
                        .setStartDelay(600)
                        .setDuration(600)
                        .alpha(0)
                        .withEndAction(() -> overlayView.setVisibility(View.GONE))
                        .start();
            }
        }

        ArrayList<CountDownAnimation> animations = new ArrayList<>();
        // Seconds 59 down to 11 share one background, and each of these 49 entries gets its own
        // number.
        for (int i = 59; i > 10; i--) {
            animations.add(new CountDownNumberAnimation(i, "countdown_bg_11_59"));
        }

        animations.add(new CountDownNumberAnimation(10, "countdown_bg_10"));
        animations.add(new CountDownNumberAnimation(9, "countdown_bg_09"));
        animations.add(new CountDownNumberAnimation(8, "countdown_bg_08"));
        animations.add(new CountDownNumberAnimation(7, "countdown_bg_07"));
        animations.add(new CountDownNumberAnimation(6, "countdown_bg_06"));
        // The last five seconds use the zoom-up variant instead of the plain number animation.
        animations.add(new CountDownNumberZoomUpAnimation(5, "countdown_bg_05"));
        animations.add(new CountDownNumberZoomUpAnimation(4, "countdown_bg_04"));
        animations.add(new CountDownNumberZoomUpAnimation(3, "countdown_bg_03"));
        animations.add(new CountDownNumberZoomUpAnimation(2, "countdown_bg_02"));
        animations.add(new CountDownNumberZoomUpAnimation(1, "countdown_bg_01"));

        ArrayList<CountDownAnimation> nextYearAnimation = new ArrayList<>();
        // Entry for the end time itself, followed by eight Nop entries that keep the
        // countdown_bg_hny background for the seconds after it.
        nextYearAnimation.add(new CountDown2017Animation(null, "countdown_bg_01"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));
        nextYearAnimation.add(new CountDownNopAnimation("countdown_bg_hny"));

        for (CountDownAnimation anim : nextYearAnimation) {
            animations.add(anim);
        }
        // The first entry falls at the end time, so only the remaining eight extend past it: (9 -
        // 1) * 1000 = 8000 ms.
        happyNewYearTime = (nextYearAnimation.size() - 1) * 1000;
        this.animations = animations;

        // Hidden here and shown again only in moveHomePage.
        tabBarHidden(true);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The index is recomputed from the clock on each tick, so seconds missed while paused are
        // skipped, not replayed.
        startTimer();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    private void updateDisplay() {

        if (countDownTimer != null) {

            // A stored end time wins; the configured countdown date is the fallback when none is
            // stored.
            long finishTime =
                    UserDefaults.getLong(getActivity(),
                            "countdown_end_time",
                            Config.getSharedInstance().getDateFinishedCountdown().getTime());

            long currentTime = System.currentTimeMillis();

            // Time left until the end of the last entry's second; for example, an end time 8 s
            // away gives 16000.
            long interval = Math.round((happyNewYearTime + finishTime) - currentTime);

            // From 6 s past that point on, the screen closes without indexing.
            if (interval <= -6000) {
                moveHomePage();
            } else {

                // Counts back from the last index, one entry per whole second left. With 68
                // entries, interval 8000 at the end time gives 67 - 8 = 59, interval 67500 gives
                // 0, and 68000 gives -1. Division truncates toward zero, so any interval from -999
                // to 999 gives index 67.
                int idx = animations.size() - 1 - (int) (interval / 1000);

                // An index that is too early (negative) or past the last entry (interval -1000 or
                // below) both leave the screen.
                if (idx >= 0 && idx < animations.size()) {

                    CountDownAnimation next = animations.get(idx);
                    // The previous entry is passed along with the current one; the first entry is
                    // paired with itself.
                    CountDownAnimation last =
                            idx - 1 < 0 ? animations.get(idx) : animations.get(idx - 1);

                    next.execute(this, last);

                } else {
                    moveHomePage();
                }
            }
        }
    }

    /**
     * Every tap on the four bound images toggles the tab bar; the view argument is unused.
     */
    @OnClick({
            R.id.backgroundFrontImageView, R.id.backgroundBackImageView,
            R.id.countDownFrontImageView, R.id.countDownBackImageView,
    }) void tabAction(
            View v) {
        tabBarToggleVisibility();
    }

    private void tabBarToggleVisibility() {
        // getActivity is null once the fragment is detached, and only MainActivity is asked to
        // change the tab bar; otherwise the call does nothing.
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).toggleHiddenTabBar();
        }
    }

    private void tabBarHidden(boolean hidden) {
        if (getActivity() != null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).hideTabBar(hidden);
        }
    }

    private void moveHomePage() {
        // Stopped first, so no further tick re-enters updateDisplay and posts the notification
        // again.
        stopTimer();

        tabBarHidden(false);

        Bundle info = new Bundle();
        NotificationCenter.getDefaultCenter()
                .postNotification(finishedCountDownNotificationName, null, info);
    }

    private void startTimer() {
        // Cancels any running timer so two never tick at once.
        stopTimer();

        countDownTimer = new Timer();
        // The first tick runs at once, then one every 1000 ms on the Timer's own thread.
        countDownTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // 表示更新はメインスレッドで行う
                handler.post(() -> {
                    updateDisplay();
                });

            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // purge drops the cancelled task from the queue, and nulling the field marks the
            // fragment as not ticking for updateDisplay.
            countDownTimer.purge();
            countDownTimer = null;
        }
    }

}
