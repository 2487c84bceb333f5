package jp.ro69.rockinon;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.FrameLayout;

/**
 * An activity that shows one pushed fragment. superFinish closes it; subclasses route finish
 * through it when they post something on the way out.
 */
public class FragmentContainerActivityBase extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.fragmentContainer);
        setContentView(container);
    }

    public void push(Fragment fragment) {
        getFragmentManager().beginTransaction().add(R.id.fragmentContainer, fragment).commit();
    }

    public void superFinish() {
        super.finish();
    }
}
