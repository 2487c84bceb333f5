/*
 * Opens an artist detail screen by passing the intent's "artist" extra (default 0) to
 * ArtistDetailFragment. A "schedule" argument is forwarded only when that extra is present and
 * non-negative.
 */
package jp.ro69.rockinon;

import android.os.Bundle;

import jp.ro69.rockinon.fragment.ArtistDetailFragment;

public class ArtistDetailActivity extends FragmentContainerActivityBaseBlur {

    public static final int REQUEST_CODE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArtistDetailFragment fragment = new ArtistDetailFragment();
        Bundle bundle = new Bundle();

        bundle.putInt("artist", getIntent().getIntExtra("artist", 0));
        // -1 is the default for a missing extra. A schedule of 5 is forwarded, but a missing or
        // negative one leaves the key out of the bundle entirely.
        if (getIntent().getIntExtra("schedule", -1) >= 0) {
            bundle.putInt("schedule", getIntent().getIntExtra("schedule", 0));
        }
        fragment.setArguments(bundle);

        push(fragment);
    }
}
