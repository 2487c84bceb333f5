/*
 * Shows one artist in a grid cell. calc puts only the plain name into the text view. set also
 * shows the artist's thumbnail, or a placeholder when none is returned, and marks artists
 * registered in the timetable with a badge image after the name. Both methods ignore objects that
 * are not Artist.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import jp.ro69.rockinon.R;
import jp.ro69.rockinon.db.Artist;
import jp.braravel.AutoMeasureGridCell;

/**
 * アーティストのグリッドセルのView
 */
public class ArtistCell extends AutoMeasureGridCell {

    @InjectView(R.id.imageView)
    public ImageView imageView;
    @InjectView(R.id.textView)
    public TextView textView;

    public ArtistCell(Context context) {
        super(context);
    }

    public ArtistCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArtistCell(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // AutoMeasureGridCell

    @Override
    public void calc(Object obj) {
        if (obj instanceof Artist) {
            Artist artist = (Artist)obj;

            textView.setText(artist.getName());
        }
    }

    public void set(Object obj) {
        if (obj instanceof Artist) {
            Artist artist = (Artist)obj;

            // Thumb
            Bitmap bitmap = Artist.getThumbnail(getContext(), artist);
            // Both branches set the image, so an earlier artist's image is replaced even when this
            // artist has no thumbnail.
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.mipmap.artist_thumb_placeholder);
            }

            // お気に入り表示
            String text = artist.getName();
            if (artist.getIsRegisteredInTimetable()) {
                // A space and a star are appended so the last character can carry the badge: a
                // three-letter name becomes five characters, and the span covers index 4 to 5.
                text += " \u2605";
            }
            SpannableString st = new SpannableString(text);
            ImageSpan is = null;
            if (artist.getIsRegisteredInTimetable()) {
                is = new CenteredImageSpan(getContext(), R.mipmap.artist_badge_favorited);
                st.setSpan(is, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            textView.setText(st);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding runs here because the cell's own children from its layout exist only once
        // inflation has finished, not in the constructors.
        ButterKnife.inject(this, this);
    }

}
