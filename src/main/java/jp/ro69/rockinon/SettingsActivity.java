/*
 * Settings screen that places a SettingsFragment in its container and closes on the action bar
 * home item, the Back key or the close button.
 */
package jp.ro69.rockinon;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import jp.ro69.rockinon.fragment.SettingsFragment;

public class SettingsActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ButterKnife.inject(this);

        // A recreated screen gets its fragment back from the saved state.
        if (savedInstanceState != null) {
            return;
        }
        // 設定画面用Fragment作成。
        SettingsFragment fragment = new SettingsFragment();
        FragmentManager manager = getFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(R.id.fragmentContainer, fragment, "SettingsFragment");
        // The fragment joins the back stack, but onKeyDown takes Back and finishes the activity,
        // so Back closes the whole screen rather than removing the fragment.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch ( item.getItemId() ) {
            // The home item closes the screen in the same way as the Back key and the close
            // button.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and returning true consumes it. Other keys keep their handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            // Only Back is taken here; every other key keeps the default handling.
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return true;
    }

    @OnClick(R.id.closeButton)
    void closeButtonAction(View v) {
        finish();
    }
}
