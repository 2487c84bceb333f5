/*
 * Screen where the user records a birth year, gender and planned attendance days, each stored in
 * UserDefaults and logged as an analytics event. It serves two contexts set by the
 * "fromSettingsScreen" extra. On first launch, the action bar is hidden, back is swallowed and a
 * start button finishes the screen. From settings, the start button is hidden and the close and
 * home menu items finish it instead. Each click handler writes the value and then calls its
 * matching updateDisplay method, which redraws the buttons from stored state. finish() always
 * flushes analytics and sends favorites.
 */
package jp.ro69.rockinon;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.Locale;

import jp.ro69.rockinon.databinding.ActivityAttributeSettingsBinding;
import jp.ro69.rockinon.fragment.BirthYearPickerDialogFragment;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.model.Day;
import jp.ro69.rockinon.model.User;
import jp.ro69.rockinon.utility.FavoriteSender;
import jp.ro69.rockinon.utility.UserDefaults;
import jp.braravel.GA;
import jp.braravel.Utility;

public class AttributeSettingsActivity extends BindingActivityBase<ActivityAttributeSettingsBinding> implements BirthYearPickerDialogFragment.Listener {

    /**
     * This decides toolbar visibility, back-key handling and the "settings"/"first" label attached
     * to every analytics call.
     */
    boolean fromSettingsScreen = false;

    @Override
    int getLayout() {
        return R.layout.activity_attribute_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromSettingsScreen = getIntent().getBooleanExtra("fromSettingsScreen", false);
        binding.setHandler(this);

        final ActionBar toolBar = getSupportActionBar();
        if (toolBar != null) {
            toolBar.setElevation(0f);
            toolBar.setTitle(R.string.settings_attributes_title);
            final Drawable drawable = AppCompatResources.getDrawable(this, R.mipmap.camera_navbar_bg);
            toolBar.setBackgroundDrawable(drawable);
        }

        // On first launch the action bar is hidden, so the start button is the way to leave. From
        // settings, the start button layout is removed and the toolbar's close item is used
        // instead.
        if (!fromSettingsScreen) {
            toolBar.hide();
        } else {
            binding.startButtonLayout.setVisibility(View.GONE);
        }

        final String privacy = getString(R.string.settings_attributes_privacy);
        final SpannableString spanStr = new SpannableString(privacy);
        // The whole privacy string is underlined, and tapping it opens Config's policy URL in an
        // external viewer.
        spanStr.setSpan(new UnderlineSpan(), 0, privacy.length(), 0);
        binding.privacyTextView.setText(spanStr);
        binding.privacyTextView.setOnClickListener(view -> {
            final Uri uri = Uri.parse(Config.getSharedInstance().getUrlPolicy());
            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);

            GA.trackEvent("userdata", "privacy", fromSettingsScreen ? "settings" : "first", null);
        });

        final float width = Utility.getWindowSize(this).width();
        final float density = getResources().getDisplayMetrics().density;
        // The scale is the window width relative to a 375 dp wide layout. For a 1080 px wide
        // window at density 3, ratio = 1080 / 1125 = 0.96.
        final float ratio = width / (375.0f * density);

        // The listener runs once: it sets the logo height to 25 dp scaled by ratio (72 px in the
        // example above) and then unregisters itself. Returning false skips the current frame, so
        // the view is drawn with the new height.
        binding.titleImageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                final LinearLayout.LayoutParams paramsLogoBase = (LinearLayout.LayoutParams)binding.titleImageView.getLayoutParams();
                paramsLogoBase.height = (int)((25.0f * density) * ratio);
                binding.titleImageView.setLayoutParams(paramsLogoBase);
                binding.titleImageView.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });

        updateDisplayYear();
        updateDisplayGender();
        updateDisplayDates();

        GA.trackPage("userdata_edit", fromSettingsScreen ? "settings" : "first", null, null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (fromSettingsScreen) {
            return super.dispatchKeyEvent(event);
        }
        // On the first launch screen the back key is swallowed
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        // All exit paths (start button, close item, home) call this, so analytics are flushed and
        // favorites are sent however the screen is left.
        GA.update();
        (new FavoriteSender(this)).send();
        super.finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_settings_attribute, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // The home arrow and the close item both finish the screen, which triggers the sends
            // in finish().
            case android.R.id.home:
            case R.id.close:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //region 年度
    public void onClickYearButton(final View sender) {
        // Empty or missing stored values start the picker at 0. The "選択しない" sentinel fails
        // parseInt, and the catch leaves the year at 0 too.
        String yearString = UserDefaults.getString("user_age", "");
        int year = 0;
        try {
            year = TextUtils.isEmpty(yearString) ? 0 : Integer.parseInt(yearString);
        } catch (final NumberFormatException ex) {
            ex.printStackTrace();
        }

        BirthYearPickerDialogFragment.newInstance(year).show(getSupportFragmentManager(), "BirthYearPickerDialogFragment");
    }

    public void onClickClearYearButton(final View sender) {
        // A sentinel is stored instead of clearing the key. This lets updateDisplayYear tell an
        // explicit opt-out (the clear button is shown selected) apart from a value that was never
        // set (nothing is selected).
        UserDefaults.setString("user_age", "選択しない");
        GA.trackEvent(
                "userdata",
                "誕生年_on",
                "選択しない",
                null
        );

        updateDisplayYear();
    }

    @Override
    public void birthYearSelected(int year) {
        // Locale.US keeps the digits ASCII so a later parseInt can read them back. For example,
        // 1990 is stored as "1990" and logged as "1990年".
        UserDefaults.setString("user_age", String.format(Locale.US, "%d", year));
        GA.trackEvent(
                "userdata",
                "誕生年_on",
                String.format(Locale.US, "%d年", year),
                null
        );

        updateDisplayYear();
    }

    /**
     * There are three display states. If nothing is stored, both buttons are unselected. If the
     * sentinel is stored, the clear button is selected. If a year is stored, the year button shows
     * that year followed by "年".
     */
    private void updateDisplayYear() {
        final String yearString = UserDefaults.getString("user_age", "");
        if (TextUtils.isEmpty(yearString)) {
            binding.yearButton.setSelected(false);
            binding.yearButton.setText(R.string.settings_attributes_placeholder_select);
            binding.clearYearButton.setSelected(false);
        } else if ("選択しない".equals(yearString)) {
            binding.yearButton.setSelected(false);
            binding.yearButton.setText(R.string.settings_attributes_placeholder_select);
            binding.clearYearButton.setSelected(true);
        } else {
            binding.yearButton.setSelected(true);
            binding.yearButton.setText(yearString + "年");
            binding.clearYearButton.setSelected(false);
        }
    }
    //endregion

    //region 性別
    public void onClickGenderButton(final View sender) {
        // The gender value comes from the button's String tag. updateDisplayGender understands 1,
        // 2 and 9, and any other stored value leaves all three buttons unselected.
        if (sender instanceof Button) {
            if (sender.getTag() instanceof String) {
                final String tagString = (String)sender.getTag();
                final int tag = Integer.parseInt(tagString);
                UserDefaults.setInt("user_gender", tag);
                GA.trackEvent(
                        "userdata",
                        "性別_on",
                        User.genderGAString(tag),
                        null
                );
            }
        }
        updateDisplayGender();
    }

    private void updateDisplayGender() {
        // All three buttons are cleared first, so at most one is shown selected after the lookup.
        binding.maleButton.setSelected(false);
        binding.femaleButton.setSelected(false);
        binding.genderNoneButton.setSelected(false);

        final int gender = UserDefaults.getInt("user_gender", 0);
        if (gender == 1) {
            binding.maleButton.setSelected(true);
        } else if (gender == 2) {
            binding.femaleButton.setSelected(true);
        } else if (gender == 9) {
            binding.genderNoneButton.setSelected(true);
        }
    }
    //endregion

    //region 参加予定日
    public void onClickDateButton(final View sender) {
        // A view without a String tag gives -1, which falls through to the default branch of the
        // switch below.
        int tag = -1;
        if (sender.getTag() instanceof String) {
            tag = Integer.parseInt((String)sender.getTag());
        }

        // Membership is read before the update, so the event can report whether the date was
        // already selected (_off) or newly added (_on).
        final boolean exist = User.containsAttendDate(tag);
        User.setUserAttendDate(tag);

        updateDisplayDates();

        String action = "参加予定日";
        String label;
        switch (tag) {
            case 0:
                action += "_on";
                label = "参加しない";
                break;

            case 1:
            case 2:
            case 3:
            case 4:
                action += exist ? "_off" : "_on";
                // Tags 1 to 4 are 1-based positions into Day.days. Tag 2 logs the code of
                // Day.days[1].
                label = String.format(Locale.US, "%d", Day.days[tag - 1].getCode());
                break;

            case 9:
                action += exist ? "_off" : "_on";
                label = "未定";
                break;

            default:
                // フェスごとに日付のフラグが異なるので、この場合は対応できる日付がないことになる。
                action += "_on";
                label = "適用不能";
                break;
        }

        GA.trackEvent("userdata", action, label, null);
    }

    /**
     * The button's selected state comes from the stored attend dates. The date is written back as
     * a String tag, which onClickDateButton later parses to identify the click.
     */
    private void setup(final Button button, final int date) {
        button.setSelected(User.containsAttendDate(date));
        button.setTag(String.format(Locale.US, "%d", date));
        switch (date) {
            case 0:
                button.setText(R.string.settings_attributes_date_not_attend);
                break;

            case 1:
            case 2:
            case 3:
            case 4:
                button.setText(Day.days[date - 1].getShortDateString());
                break;

            case 9:
                button.setText(R.string.settings_attributes_date_undecided);
                break;

            default:
                // フェスごとに日付のフラグが異なるので、この場合は対応できる日付がないことになる。
                // この場合は一旦何もしない。
                break;
        }
    }

    /**
     * Buttons are filled in array order, and a 3-day festival gives only five entries. In that
     * case the sixth button is made INVISIBLE, which keeps its layout space.
     */
    private void updateDisplayDates() {
        final int[] days = getAttendDays();

        setup(binding.date01Button, days[0]);
        setup(binding.date02Button, days[1]);
        setup(binding.date03Button, days[2]);
        setup(binding.date04Button, days[3]);
        setup(binding.date05Button, days[4]);
        if (days.length > 5) {
            setup(binding.date06Button, days[5]);
        } else {
            binding.date06Button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With 3 days, the buttons show days 1 to 3, then 9 (undecided), then 0 (not attending). Any
     * other day count produces a six-entry list that includes day 4.
     */
    private int[] getAttendDays() {
        if (Config.getSharedInstance().getNumberOfDays() == 3) {
            return new int[] { 1, 2, 3, 9, 0 };
        }

        return new int[]{ 1, 2, 3, 4, 9, 0 };
    }
    //endregion

    //region はじめる！
    public void onClickStartButton(final View sender) {
        // This flag is set before finishing. It records that the first-launch attribute screen has
        // been completed.
        UserDefaults.setBool("shown_attributes_screen", true);

        GA.trackEvent("userdata", "start", null, null);
        finish();
    }
    //endregion

}
