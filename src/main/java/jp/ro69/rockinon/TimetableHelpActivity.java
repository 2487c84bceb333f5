/*
 * Timetable help screen that shows one of two images, chosen by the intent's "num" extra, and
 * closes when its image button is tapped.
 */
package jp.ro69.rockinon;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

public class TimetableHelpActivity extends Activity {
    @InjectView(R.id.imageView) ImageView imageView;
    @InjectView(R.id.imageButton) ImageButton imageButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable_help);

        // Views
        ButterKnife.inject(this);

        // Show image
        int num = getIntent().getIntExtra("num", 1);
        // Only 1, which is also the default when the extra is missing, shows the first image; any
        // other value, e.g. 2 or 0, shows the second.
        if ( num == 1 ) {
            imageView.setImageResource(R.mipmap.timetable_help_01_pop);
        } else {
            imageView.setImageResource(R.mipmap.timetable_help_02_pop);
        }
    }

    @OnClick(R.id.imageButton)
    public void imageButton(View v) {
        // Tapping the button simply closes the screen; nothing is saved or returned.
        finish();
    }
}
