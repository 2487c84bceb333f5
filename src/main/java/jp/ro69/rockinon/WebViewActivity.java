/*
 * Copies the starting intent's extras into a WebViewFragment's arguments and shows that fragment
 * in a plain container.
 */
package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.WebViewFragment;

/**
 * Shows a web page. Extras: url, title (any CharSequence), toolbarHidden, jumpBrowser.
 */
public class WebViewActivity extends FragmentContainerActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = new Bundle();
        bundle.putString("url", getIntent().getStringExtra("url"));
        CharSequence title = getIntent().getCharSequenceExtra("title");
        // The title may arrive as any CharSequence, such as styled text, but is stored as a plain
        // String, so any styling is dropped. A missing title stays null.
        bundle.putString("title", title != null ? title.toString() : null);
        bundle.putBoolean("toolbarHidden", getIntent().getBooleanExtra("toolbarHidden", false));
        bundle.putBoolean("jumpBrowser", getIntent().getBooleanExtra("jumpBrowser", false));
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        push(fragment);
    }
}
