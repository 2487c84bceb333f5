/*
 * Shows a page in an embedded WebView with a title and a toolbar of back, forward, reload and
 * open-externally buttons, configured from the fragment arguments title, url, toolbarHidden and
 * jumpBrowser. onCreateView injects the views, wires the buttons and starts loading. The
 * WebViewClient then reports page start and finish to updateDisplay, which keeps the buttons'
 * enabled state in step with the history and the load state. Link taps go through
 * shouldOverrideUrlLoading, which either sends every link to another app or diverts only Play
 * Store links.
 */
package jp.ro69.rockinon.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import jp.ro69.rockinon.R;

public class WebViewFragment extends FragmentBase implements View.OnClickListener {

    /**
     * Set from the jumpBrowser argument in onCreateView; when true, every link the WebView asks
     * about is opened outside it.
     */
    boolean jumpBrowser = false;

    @InjectView(R.id.webView)
    WebView webView;
    @InjectView(R.id.textView)
    TextView textView;
    @InjectView(R.id.button1)
    ImageButton button1;
    @InjectView(R.id.button2)
    ImageButton button2;
    @InjectView(R.id.button3)
    ImageButton button3;
    @InjectView(R.id.button4)
    ImageButton button4;
    @InjectView(R.id.toolbar)
    View toolbar;

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            updateDisplay(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            updateDisplay(false);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // true tells the WebView not to load the URL itself, and it stays true in both
            // branches that hand the link to another activity.
            boolean result = true;
            if (jumpBrowser) {
                // A link that no installed app opens is dropped.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try {
                    startActivity(i);
                } catch (ActivityNotFoundException e) {
                }
            } else {
                String marketPrefix = "market://details?";
                String webPrefix = "https://play.google.com/store/apps/details?";

                if (url.startsWith(marketPrefix) || url.startsWith(webPrefix)) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    } catch (ActivityNotFoundException e) {
                        Uri uri = Uri.parse(url);
                        String webUrl = webPrefix + uri.getQuery();
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
                        startActivity(i);
                    }
                } else {
                    // Any other link gets the default answer, so it loads in this WebView as
                    // usual.
                    result = super.shouldOverrideUrlLoading(view, url);
                }
            }
            return result;
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.inject(this, view);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        button4.setOnClickListener(this);

        // getArguments() must be non-null here, since the title and url are read from it.
        textView.setText(getArguments().getString("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(webViewClient);
        webView.loadUrl(getArguments().getString("url"));

        if (getArguments().getBoolean("toolbarHidden", false)) {
            toolbar.setVisibility(View.GONE);
        }

        jumpBrowser = getArguments().getBoolean("jumpBrowser", false);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                webView.goBack();
                // Passing null refreshes back and forward from the history at once and leaves the
                // reload button as the page callbacks last set it.
                updateDisplay(null);
                break;
            case R.id.button2:
                webView.goForward();
                updateDisplay(null);
                break;
            case R.id.button3:
                webView.reload();
                break;
            case R.id.button4:
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(webView.getUrl()));
                startActivity(i);
                break;
        }
    }

    @OnClick(R.id.closeButton)
    void closeButtonAction(View view) {
        // The fragment may be detached with no activity, in which case the tap does nothing.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * isLoading true disables reload while a page loads, false enables it, and null leaves it
     * unchanged.
     */
    private void updateDisplay(Boolean isLoading) {
        button1.setEnabled(webView.canGoBack());
        button2.setEnabled(webView.canGoForward());

        if (isLoading != null) {
            button3.setEnabled(!isLoading);
        }
    }
}
