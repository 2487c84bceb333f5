package jp.ro69.rockinon;

import android.os.Bundle;

import jp.braravel.NotificationCenter;

/**
 * A container shown over the main screen: the main screen is dimmed while it is open.
 */
public class FragmentContainerActivityBaseBlur extends FragmentContainerActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationCenter.getDefaultCenter().postNotification("MainActivityShowBlurNotification", this, new Bundle());
    }

    @Override
    public void finish() {
        superFinish();
    }

    @Override
    public void superFinish() {
        NotificationCenter.getDefaultCenter().postNotification("MainActivityHideBlurNotification", this, new Bundle());
        super.superFinish();
    }
}
