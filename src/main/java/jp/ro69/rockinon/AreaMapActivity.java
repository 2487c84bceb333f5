/*
 * Opens the area map screen by handing AreaMapFragment the intent's "page" extra as its "page"
 * argument, with 0 when the extra is absent. Closing is routed through superFinish, which posts
 * "MainActivityHideBlurNotification" to the default NotificationCenter unless the flavor contains
 * "rijf2016".
 */
package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.AreaMapFragment;
import jp.braravel.NotificationCenter;

public class AreaMapActivity extends FragmentContainerActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AreaMapFragment fragment = new AreaMapFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("page", getIntent().getIntExtra("page", 0));
        fragment.setArguments(bundle);
        push(fragment);
    }

    @Override
    public void finish() {
        // finish() goes through superFinish so the notification step runs whenever finish() is
        // called.
        superFinish();
    }

    @Override
    public void superFinish() {
        if (! BuildConfig.FLAVOR.contains("rijf2016")) {
            final NotificationCenter center = NotificationCenter.getDefaultCenter();
            center.postNotification("MainActivityHideBlurNotification", this, new Bundle());
        }
        super.superFinish();
    }
}
