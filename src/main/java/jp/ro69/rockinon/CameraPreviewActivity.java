/*
 * Shows the captured photo, read from the app's memory cache by the key passed in the intent, in a
 * square area. Share sends the saved file named by the path extra, and redo closes the screen to
 * return to capture. If the cached bitmap is gone when the screen starts, the activity finishes at
 * once.
 */
package jp.ro69.rockinon;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

import jp.ro69.rockinon.databinding.ActivityCameraPreviewBinding;
import jp.ro69.rockinon.utility.Share;
import jp.braravel.GA;

public class CameraPreviewActivity extends BindingActivityBase<ActivityCameraPreviewBinding> {
    /**
     * Used both as the intent extra name and as the memory-cache key; the capture screen stores
     * the key string itself as the extra's value.
     */
    public static final String CAPTURE_IMAGE = "capture_image";
    /**
     * Extra carrying the path returned by Share.saveImage, used when sharing.
     */
    public static final String CAPTURE_FILE_PATH = "capture_file_path";


    @Override
    int getLayout() {
        return R.layout.activity_camera_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final ActionBar toolBar = getSupportActionBar();
        if (toolBar != null) {
            toolBar.setElevation(0);
            toolBar.setTitle(R.string.camera_preview_title);
            toolBar.setDisplayHomeAsUpEnabled(true);
            toolBar.setHomeAsUpIndicator(R.drawable.common_navbar_icon_back);
            final Drawable bg = AppCompatResources.getDrawable(this, R.mipmap.camera_navbar_bg);
            toolBar.setBackgroundDrawable(bg);
        }

        this.binding.setHandler(this);

        // keep the preview area square
        this.binding.baseLayout.getViewTreeObserver().addOnPreDrawListener(
            new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // One-shot listener that sizes the layout to width by width once the width is
                    // known.
                    binding.baseLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                    final int width = binding.baseLayout.getWidth();
                    binding.baseLayout.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                    return true;
                }
            });

        GA.trackPage("camera", "preview", null, null);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The image is looked up on every start; if the cache no longer holds it, the screen
        // closes instead of showing nothing.
        final String bitmapKey = getIntent().getStringExtra(CAPTURE_IMAGE);
        Bitmap bitmap = App.getSharedInstance().getBitmapFromMemCache(bitmapKey);
        if ( bitmap == null ) {
            finish();
        }
        else {
            this.binding.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_camera_preview, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.close:
            {
                final Intent intent = new Intent(this, MainActivity.class);
                // Returns to an existing MainActivity and clears the activities above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                break;
            }
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    public void onClickButton(View v) {
        share();
    }

    public void onClickRedoButton(View v) {
        // Finishing returns to the capture screen below this one.
        finish();
    }


    private void share() {
        final String imagePath = getIntent().getStringExtra(CameraPreviewActivity.CAPTURE_FILE_PATH);
        final String message = getString(R.string.share_camera);
        // The boolean result decides whether the share analytics event is sent.
        boolean success = Share.share(this, message, null, getString(R.string.twitter_hash_tag_when_camera), imagePath);

        if ( success ) {
            GA.trackEvent("camera", "share", null, null);
        }
    }

    /**
     * Decodes the image file at the path; it returns null if the file cannot be opened or decoding
     * fails, and errors are swallowed. Each stream is closed in its own try, so a failed close
     * does not skip the other.
     */
    private Bitmap loadBitmap(final String filePath) {
        Bitmap bitmap = null;
        InputStream fis = null;

        try {
            fis = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        if (fis != null) {
            BufferedInputStream bis = null;

            try {
                bis = new BufferedInputStream(fis);
                bitmap = BitmapFactory.decodeStream(bis);
            } catch (Exception ignored) {
            } finally {
                try {
                    bis.close();
                } catch (Exception ignored) {
                }

                try {
                    fis.close();
                } catch (Exception ignored) {
                }
            }
        }

        return bitmap;
    }
}
