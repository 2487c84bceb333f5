/*
 * A LinearLayout header that presents an artist's special act: a styled title that Artist builds
 * from the context and the artist, and the artist's special description text. Its three views are
 * bound after inflation by the matching ViewInjector, and set writes only the two text views.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Artist;

public class ArtistDetailSpecialActHeaderCell extends LinearLayout {
    public ArtistDetailSpecialActHeaderCell(Context context) {
        super(context);
    }

    @SuppressWarnings("unused")
    public ArtistDetailSpecialActHeaderCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unused")
    public ArtistDetailSpecialActHeaderCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @InjectView(R.id.imageView)             public ImageView   imageView;
    @InjectView(R.id.titleTextView)         public TextView    titleTextView;
    @InjectView(R.id.descriptionTextView)   public TextView    descriptionTextView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this, this);
    }

    /**
     * Needs a non-null artist; both texts are replaced on each call.
     */
    public void set(Artist artist) {
        titleTextView.setText(Artist.getSpecialNameSpannableString(getContext(), artist));
        descriptionTextView.setText(artist.getSpecialText());
    }
}
