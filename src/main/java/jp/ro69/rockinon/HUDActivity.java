/*
 * Shows an icon and a message as an activity of its own. show starts it with these values as
 * extras, and onCreate schedules finish after DURATION milliseconds.
 */
package jp.ro69.rockinon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A short confirmation over the current screen: an icon and a message that close by themselves.
 */
public class HUDActivity extends Activity {

    /**
     * 1500 ms pass before the activity finishes itself.
     */
    private static final long DURATION = 1500;

    public static void show(Context ctx, int icon, String message) {
        // A null context starts nothing instead of failing.
        if (ctx == null) return;
        Intent intent = new Intent(ctx, HUDActivity.class);
        intent.putExtra("icon", icon);
        intent.putExtra("message", message);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hud);

        ((ImageView) findViewById(R.id.imageView)).setImageResource(getIntent().getIntExtra("icon", 0));
        ((TextView) findViewById(R.id.textView)).setText(getIntent().getStringExtra("message"));
        new Handler().postDelayed(this::finish, DURATION);
    }
}
