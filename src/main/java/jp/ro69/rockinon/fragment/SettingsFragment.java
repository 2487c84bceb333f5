/*
 * Builds the settings screen from a preference XML and sends each tapped entry to its target: web
 * pages in WebViewActivity, a feedback activity reached by class name, external URIs, the
 * attribute screen, or input dialogs. onPreferenceTreeClick picks the action by preference key and
 * consumes the click when the key is one it handles. Test entries show their current
 * SharedPreferences values as summaries through updateDisplay. updateDisplay runs once in onCreate
 * and again on each preference change while the fragment is resumed.
 */
package jp.ro69.rockinon.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.InputType;
import android.widget.EditText;

import jp.ro69.rockinon.AttributeSettingsActivity;
import jp.ro69.rockinon.BuildConfig;
import jp.ro69.rockinon.R;
import jp.ro69.rockinon.WebViewActivity;
import jp.ro69.rockinon.model.Config;
import jp.braravel.GA;
import jp.braravel.Utility;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{

  /**
   * Relative paths; HOWTO_URL is appended to the configured data endpoint in rijf2015 flavors.
   */
  private final String HOWTO_URL;
  private final String TERMS_URL;
  private final String PRIVACY_URL;
  private final String LICENSE_URL;

  public SettingsFragment()
  {
    HOWTO_URL = "/settings/howto.html";
    TERMS_URL = "/settings/rules.html";
    PRIVACY_URL = "/settings/policy.html";
    LICENSE_URL = "file:///android_asset/html/license.html";
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // The XML must be inflated before any findPreference call below.
    addPreferencesFromResource(R.xml.preference);

    // バージョン情報をセット
    findPreference("Application_Version").setSummary(Utility.getVersionName(getActivity()));

    // 感想を書くボタンのリスナー
    Preference pref = findPreference("Write_a_review");
    // Tapping this entry opens a dialog with three choices instead of a screen: write a review,
    // cancel, or report a bug.
    pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
    {
      @Override
      public boolean onPreferenceClick(Preference preference)
      {
        // ダイアログ
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.settings_write_a_review);
        builder.setMessage(R.string.settings_bug_report_desc);
        builder.setPositiveButton(R.string.settings_write_a_review, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int id)
          {
            // If no app can handle the ACTION_VIEW URI, the exception is printed and the dialog
            // still closes; the page is tracked only after a successful start.
            try
            {
              Activity activity = getActivity();
              if(activity != null)
              {
                String urlString = Config.getSharedInstance().getUrlApp();
                Uri uri = Uri.parse(urlString);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);

                GA.trackPage("settings/write_review");
              }
            }
            catch(ActivityNotFoundException e)
            {
              e.printStackTrace();
            }

            dialog.dismiss();
          }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int id)
          {
            dialog.cancel();
          }
        });
        builder.setNeutralButton(R.string.settings_report_bugs, new DialogInterface.OnClickListener()
        {
          public void onClick(DialogInterface dialog, int id)
          {
            Activity activity = getActivity();
            if(activity != null)
            {
              Intent intent = new Intent();
              // The feedback screen is named by class inside this app's package, with topic
              // bug_report; analytics records that it was opened from the review dialog.
              intent.setClassName(activity.getPackageName(), "jp.braravel.feedback.FeedbackActivity");
              intent.putExtra("topic", "bug_report");
              activity.startActivity(intent);

              GA.trackPage("settings/bug_report", "from_write_review", null, null);
            }

            dialog.dismiss();
          }
        });
        builder.create().show();

        return true;
      }
    });

    // The production flavor removes the test category. After that, updateDisplay finds no "test"
    // category and skips its summaries.
    if(BuildConfig.FLAVOR.contains("production") == true)
    {
      // 本番の場合はテスト項目を削除
      pref = findPreference("test");
      PreferenceScreen screen = getPreferenceScreen();
      screen.removePreference(pref);
    }

    updateDisplay();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Registered only while resumed and removed in onPause, so summaries update live only while
    // the screen is visible; the updateDisplay call in onCreate sets the initial state.
    getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

    GA.trackPage("settings");
  }

  @Override
  public void onPause()
  {
    super.onPause();
    getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override
  public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
  {
    String urlEndpoint = Config.getSharedInstance().getUrlDataEndpoint();

    // Each key handled here starts its action and returns true to consume the click; any other key
    // goes to the default handling at the end.
    String key = preference.getKey();
    if(key.equals("howto_use") == true)
    {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      // rijf2015 builds the how-to URL from the data endpoint plus HOWTO_URL; other flavors take a
      // full URL from Config.
      if(BuildConfig.FLAVOR.contains("rijf2015") == true)
      {
        intent.putExtra("url", urlEndpoint + HOWTO_URL);
      }
      else
      {
        intent.putExtra("url", Config.getSharedInstance().getUrlHowTo());
      }

      // WebViewActivity gets the preference title and toolbarHidden true, as do the other web
      // pages below.
      intent.putExtra("title", preference.getTitle());
      intent.putExtra("toolbarHidden", true);
      startActivity(intent);

      GA.trackPage("settings/howto");

      return true;
    }
    else if(key.equals("Opinions") == true) // ご意見
    {
      Intent intent = new Intent();
      intent.setClassName(getActivity().getPackageName(), "jp.braravel.feedback.FeedbackActivity");
      intent.putExtra("topic", "request");
      startActivity(intent);

      GA.trackPage("settings/request");

      return true;
    }
    else if(key.equals("Report_bugs") == true) // 不具合を報告する
    {
      Intent intent = new Intent();
      intent.setClassName(getActivity().getPackageName(), "jp.braravel.feedback.FeedbackActivity");
      intent.putExtra("topic", "bug_report");
      startActivity(intent);

      GA.trackPage("settings/bug_report", "from_settings", null, null);

      return true;
    }
    else if(key.equals("aknowledgement") == true) // 利用規約
    {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      intent.putExtra("url", Config.getSharedInstance().getUrlRules());
      intent.putExtra("title", preference.getTitle());
      intent.putExtra("toolbarHidden", true);
      startActivity(intent);

      GA.trackPage("settings/rules");

      return true;
    }
    else if(key.equals("Privacy_Policy") == true) // プライバシーポリシー
    {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      intent.putExtra("url", Config.getSharedInstance().getUrlPolicy());
      intent.putExtra("title", preference.getTitle());
      intent.putExtra("toolbarHidden", true);
      startActivity(intent);

      GA.trackPage("settings/privacy");

      return true;
    }
    else if(key.equals("answer_enquete") == true) // アンケートに答える
    {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      intent.putExtra("url", Config.getSharedInstance().getUrlEnquete());
      intent.putExtra("title", preference.getTitle());
      intent.putExtra("toolbarHidden", true);
      startActivity(intent);

      GA.trackPage("settings/enquete");

      return true;
    }
    else if(key.equals("License") == true) // ライセンス
    {
      Intent intent = new Intent(getActivity(), WebViewActivity.class);
      intent.putExtra("url", LICENSE_URL);
      intent.putExtra("title", preference.getTitle());
      intent.putExtra("toolbarHidden", true);
      startActivity(intent);

      GA.trackPage("settings/license");

      return true;
    }
    else if(key.equals("ro69banner") == true) // ro69アプリ
    {
      // If no app can open the URI, the exception is printed and control falls through to the
      // default handling instead of returning true.
      try
      {
        String urlString = Config.getSharedInstance().getUrlRO69App();
        Uri uri = Uri.parse(urlString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);

        GA.trackEvent("settings", "banner", "ro69app", null);

        return true;
      }
      catch(ActivityNotFoundException e)
      {
        e.printStackTrace();
      }
    }
    else if(key.equals("launch_count") == true)
    {
      // Set an EditText view to get user input
      final EditText editView = new EditText(getActivity());
      editView.setInputType(InputType.TYPE_CLASS_TEXT);
      new AlertDialog.Builder(getActivity()).setTitle(R.string.launch_count_title).setMessage(R.string.launch_count_message).setView(editView).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int whichButton)
        {
          try
          {
            // 入力された起動回数を保存
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
            // Input that doesn't parse as an int throws and is swallowed, leaving the stored count
            // unchanged; a successful commit calls onSharedPreferenceChanged while registered,
            // which refreshes the summary.
            int value = Integer.parseInt(editView.getText().toString());

            sp.edit().putInt("launch_count", value).commit();
          }
          catch(Exception e)
          {
          }
        }
      }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
      {
        public void onClick(DialogInterface dialog, int whichButton)
        {
          // Cancel.
        }
      }).show();

      return true;
    }
    else if(key.equals("user_attributes") == true)
    {
      Intent intent = new Intent(getActivity(), AttributeSettingsActivity.class);

      // Tells the attribute screen that settings opened it.
      intent.putExtra("fromSettingsScreen", true);

      startActivity(intent);

      return true;
    }

    return super.onPreferenceTreeClick(preferenceScreen, preference);
  }

  @Override
  public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
  {
    // Any key change refreshes every test summary, not only the one for key.
    updateDisplay();
  }

  private void updateDisplay()
  {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
    String summary = "";
    PreferenceCategory cat = (PreferenceCategory) findPreference("test");
    if(cat != null)
    {
      // ホーム画面の情報
      Preference pref = cat.findPreference("test_home_information");
      // Defaults differ: home information falls back to test_ignore, JSON update to off, and
      // launch count to 0.
      switch(sp.getString("test_home_information", "test_ignore"))
      {
        case "off":
          summary = getString(R.string.Off);
          break;
        case "on":
          summary = getString(R.string.On);
          break;
        case "test_ignore":
          summary = getString(R.string.test_ignore);
          break;
      }
      pref.setSummary(summary);

      // jsonのアップデートを実行する
      pref = cat.findPreference("test_json_update");
      switch(sp.getString("test_json_update", "off"))
      {
        case "on":
          summary = getString(R.string.On);
          break;
        case "off":
          summary = getString(R.string.Off);
          break;
      }
      pref.setSummary(summary);

      // 起動回数
      pref = cat.findPreference("launch_count");
      pref.setSummary(String.valueOf(sp.getInt("launch_count", 0)));
    }
  }
}
