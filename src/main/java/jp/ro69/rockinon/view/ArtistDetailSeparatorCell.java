/*
 * Section title row of the artist detail. It only exposes its TextView, found by id in
 * onFinishInflate, so the field is null before inflation and callers set the title text
 * themselves.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A section title in the artist detail.
 */
public class ArtistDetailSeparatorCell extends LinearLayout {
    public TextView textView;

    public ArtistDetailSeparatorCell(Context context) {
        super(context);
    }

    public ArtistDetailSeparatorCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtistDetailSeparatorCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(jp.ro69.rockinon.R.id.textView);
    }
}
