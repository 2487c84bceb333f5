/*
 * Row view for a web link that exposes its title TextView and the tappable layout, both found by
 * id in onFinishInflate. The caller sets the title and attaches the click handler to
 * showWebsiteLayout; both fields are null before inflation.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.TextView;

/**
 * A row that opens a web site: its title and the tappable area.
 */
public class DetailLinkCell extends LinearLayout {
    public TextView titleView;
    public View showWebsiteLayout;

    public DetailLinkCell(Context context) {
        super(context);
    }

    public DetailLinkCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailLinkCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(jp.ro69.rockinon.R.id.titleTextView);
        showWebsiteLayout = findViewById(jp.ro69.rockinon.R.id.showWebsiteLayout);
    }
}
