/*
 * Robolectric tests for the first-launch attribute screen, feedback mail from settings, and the
 * launch-counted questionnaire. Each builds real activities, clicks their views or calls their
 * handlers, and checks what was stored through UserDefaults or the default SharedPreferences.
 * Because stored attributes and launch counts outlive a single activity, the steps within each
 * test depend on their order.
 */
package jp.ro69.rockinon;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.databinding.DataBindingUtil;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import jp.braravel.feedback.FeedbackActivity;
import jp.ro69.rockinon.databinding.DialogBirthYearBinding;
import jp.ro69.rockinon.model.Config;
import jp.ro69.rockinon.utility.UserDefaults;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void firstLaunchAsksForAttributesThatAreStored() {
        // A fresh install has no stored attributes, so MainActivity starts the attribute screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.run();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AttributeSettingsActivity.class.getName(), intent.getComponent().getClassName());

        AttributeSettingsActivity attributes = Robolectric.buildActivity(AttributeSettingsActivity.class, intent).setup().get();
        Ui.run();
        attributes.binding.maleButton.performClick();
        attributes.binding.yearButton.performClick();
        Ui.run();
        // The year picker is found by its fragment tag, and its data binding comes from the single
        // child of the dialog's content view.
        DialogFragment picker = (DialogFragment) attributes.getSupportFragmentManager().findFragmentByTag("BirthYearPickerDialogFragment");
        DialogBirthYearBinding year = DataBindingUtil.getBinding(((ViewGroup) picker.getDialog().findViewById(android.R.id.content)).getChildAt(0));
        // DatePicker months count from 0, so this picks 1 January 1990.
        year.datePicker.updateDate(1990, 0, 1);
        year.okButton.performClick();
        Ui.run();
        attributes.binding.date01Button.performClick();
        attributes.binding.date02Button.performClick();
        // Male is stored as gender 1, and the chosen days are stored as a comma-joined list,
        // "1,2".
        assertEquals(1, UserDefaults.getInt("user_gender", 0));
        assertEquals("1990", UserDefaults.getString("user_age", ""));
        assertEquals("1,2", UserDefaults.getString("user_attend_date", ""));
        // The year button shows the picked year followed by a suffix character.
        assertEquals("1990\u5e74", attributes.binding.yearButton.getText().toString());

        // "Not attending" is the last day button of a three-day festival.
        attributes.binding.date05Button.performClick();
        // Picking the last day button replaces the earlier days with "0".
        assertEquals("0", UserDefaults.getString("user_attend_date", ""));
        attributes.binding.startButton.performClick();
        assertTrue(attributes.isFinishing());

        // Once the attributes are stored, a new launch starts no activity.
        MainActivity later = Robolectric.buildActivity(MainActivity.class).setup().get();
        Ui.run();
        assertNull(shadowOf(later).getNextStartedActivity());
    }

    @Test
    public void feedbackMailCarriesTheTopic() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Ui.run();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragmentContainer);
        // The click is delivered through onPreferenceTreeClick, just as a tap on the preference
        // would be.
        Preference bugs = fragment.findPreference("Report_bugs");
        fragment.onPreferenceTreeClick(fragment.getPreferenceScreen(), bugs);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        assertEquals(feedback.getString(R.string.feedback_title), feedback.getSupportActionBar().getTitle().toString());
        // The send action is driven through onOptionsItemSelected with a fake menu item carrying
        // its id.
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_mail));
        Intent mail = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@festival.example", mail.getDataString());
        assertEquals("Festival: Bug report", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // Without a mail app, sending says it failed.
        shadowOf(feedback.getApplication()).checkActivities(true);
        feedback.onOptionsItemSelected(new RoboMenuItem(R.id.action_send_mail));
        assertEquals(feedback.getString(R.string.failed), ShadowToast.getTextOfLatestToast());

        // A settings screen made again shows one settings page.
        Bundle state = new Bundle();
        Robolectric.buildActivity(SettingsActivity.class).setup().saveInstanceState(state);
        ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup(state);
        int pages = 0;
        for (Fragment page : again.get().getFragmentManager().getFragments()) {
            if (page instanceof PreferenceFragment) pages++;
        }
        assertEquals(1, pages);
    }

    @Test
    public void questionnaireAtTenthLaunchAndNoThanksStopsIt() throws Exception {
        // A stored count of 9 makes this launch the tenth, which shows the questionnaire.
        PreferenceManager.getDefaultSharedPreferences(App.getSharedInstance()).edit().putInt("launch_count", 9).commit();
        MainActivity main = Ui.launch();
        Fragment dialog = main.getFragmentManager().findFragmentByTag("EnqueteDialogFragment");
        assertTrue(dialog != null);
        // The neutral button is "Later".
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEUTRAL).performClick();
        Ui.run();

        // "Later" brings it back 33 launches on, where "No thanks" ends it.
        PreferenceManager.getDefaultSharedPreferences(App.getSharedInstance()).edit().putInt("launch_count", 42).commit();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getFragmentManager().findFragmentByTag("EnqueteDialogFragment") != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        Ui.run();

        // Forty more launches after "No thanks" never show the dialog again; each is finished so
        // its screen does not stay running.
        for (int i = 0; i < 40; i++) {
            MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertNull(next.getFragmentManager().findFragmentByTag("EnqueteDialogFragment"));
            next.finish();
        }

        // With no open date in either config file, launches go uncounted.
        File config = new File(main.getApplicationInfo().dataDir, "data/json/config.json");
        config.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(config)) {
            out.write("{}".getBytes("UTF-8"));
        }
        Config.getSharedInstance().refresh();
        Config.getSharedInstance().remove("default_open_questionnaire");
        int launches = PreferenceManager.getDefaultSharedPreferences(App.getSharedInstance()).getInt("launch_count", 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stored count must be unchanged after the launch.
        assertEquals(launches, PreferenceManager.getDefaultSharedPreferences(App.getSharedInstance()).getInt("launch_count", 0));
    }
}
