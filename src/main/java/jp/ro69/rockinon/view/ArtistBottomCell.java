/*
 * Footer view of the artist grid that exposes its annotation TextView. The field is filled from
 * the inflated layout in onFinishInflate, so it is null before inflation ends and when the view is
 * created directly in code.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The footer of the artist grid: the annotation text.
 */
public class ArtistBottomCell extends LinearLayout {
    public TextView textView;

    public ArtistBottomCell(Context context) {
        super(context);
    }

    public ArtistBottomCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtistBottomCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(jp.ro69.rockinon.R.id.textView);
    }
}
