/*
 * Header row of the artist detail that exposes its image and title views to whoever binds the
 * data; the cell sets no content itself. Both fields are found by id once inflation finishes, so
 * they are null before then or if the layout lacks those ids.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The head of the artist detail: the artist's image and name.
 */
public class ArtistDetailHeaderCell extends LinearLayout {
    public ImageView imageView;
    public TextView titleTextView;

    public ArtistDetailHeaderCell(Context context) {
        super(context);
    }

    public ArtistDetailHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtistDetailHeaderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        imageView = (ImageView) findViewById(jp.ro69.rockinon.R.id.imageView);
        titleTextView = (TextView) findViewById(jp.ro69.rockinon.R.id.titleTextView);
    }
}
