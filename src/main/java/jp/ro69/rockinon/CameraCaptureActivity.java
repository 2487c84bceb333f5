/*
 * Shows a live camera preview in a square area with a swipeable pager of photo frames from Realm
 * over it, then turns a shot into a framed square image. The chosen frame page is stored under
 * "camera_frame_page" and the flash setting under "camera_flash_mode". Pressing the shutter runs
 * takePicture, then TakePictureCallback, which stops the preview and loads the frame for the saved
 * page. PhotoProgressTask then decodes, rotates, crops, mirrors front shots and draws the frame on
 * top, and combinePhoto caches and saves the result and opens CameraPreviewActivity. The camera
 * surface is set up only once permissions are held, and Realm lives from onCreate to onDestroy.
 */
package jp.ro69.rockinon;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.content.res.AppCompatResources;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.Locale;

import jp.ro69.rockinon.databinding.ActivityCameraCaptureBinding;
import jp.ro69.rockinon.db.PhotoFrame;
import jp.ro69.rockinon.utility.BitmapUtil;
import jp.ro69.rockinon.utility.CameraUtil;
import jp.ro69.rockinon.utility.Database;
import jp.ro69.rockinon.utility.Share;
import jp.ro69.rockinon.utility.UserDefaults;
import jp.ro69.rockinon.view.CameraSurfaceView;
import jp.braravel.GA;

public class CameraCaptureActivity extends BindingActivityBase<ActivityCameraCaptureBinding> {
    private static String TAG = CameraCaptureActivity.class.getSimpleName();

    /**
     * Matched in onRequestPermissionsResult so that only this request's result is handled here and
     * others go to super.
     */
    private static final int READ_CAMERA_REQ_CODE = 1;

    /**
     * Set by the left/right buttons just before they change page, so onPageSelected reports
     * "button" instead of "swipe"; it is reset after every selection.
     */
    private boolean              pressed = false;
    private PagerAdapter         pagerAdapter;
    /**
     * Opened in onCreate and closed and nulled in onDestroy; the pager adapter, the right button
     * and the picture callback all query it.
     */
    private Realm                realm;
    /**
     * Written by the picture callback before the task starts and read in doInBackground; null
     * means the photo is used without a frame.
     */
    Bitmap       overlayBitmap;
    /**
     * True from onPreExecute until onPostExecute; onKeyDown uses it to ignore the back key during
     * that window.
     */
    boolean isProgress = false;

    @Override
    int getLayout() {
        return R.layout.activity_camera_capture;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Realm must be open before the PagerAdapter is built below, because its field initializer
        // queries it.
        this.realm = Database.open(this);

        final ActionBar toolBar = getSupportActionBar();
        if (toolBar != null) {
            toolBar.setElevation(0);
            toolBar.setTitle(R.string.camera_capture_title);
            final Drawable bg = AppCompatResources.getDrawable(this, R.mipmap.camera_navbar_bg);
            toolBar.setBackgroundDrawable(bg);
        }

        this.binding.setHandler(this);

        // keep the capture area square
        this.binding.baseLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself so it runs once, at the first draw, when the
                        // layout width is known.
                        binding.baseLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        final int width = binding.baseLayout.getWidth();
                        // Height is read from the width on purpose, so a 1080 px wide layout
                        // becomes 1080 by 1080.
                        final int height = binding.baseLayout.getWidth();
                        binding.baseLayout.setLayoutParams(new LinearLayout.LayoutParams(width, height));
                        return true;
                    }
                });

        // Only the button's selected state is restored here; the surface view's flash is changed
        // only through setFlashMode in onClickFlashButton.
        final boolean isFlash = UserDefaults.getBool(this, "camera_flash_mode", false);
        this.binding.flashButton.setSelected(isFlash);

        this.pagerAdapter = new PagerAdapter();
        this.binding.viewPager.setAdapter(this.pagerAdapter);

        this.binding.pageControl.setClickable(false);
        this.binding.pageControl.setViewPager(this.binding.viewPager, new PageChangeListener());

        // Restores the page indicator to the last saved frame index, which is 0 on first use.
        final int page = UserDefaults.getInt(this, "camera_frame_page", 0);
        this.binding.pageControl.setPosition(page);
        GA.trackPage("camera", "taking", null, null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Database.close(this.realm);
        this.realm = null;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without permissions the surface is not set up; the request result arrives in
        // onRequestPermissionsResult.
        if ( !CameraUtil.hasPermissions(this)) {
            final String permissions[] = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, READ_CAMERA_REQ_CODE);
        }
        else {
            this.binding.surfaceView.setup(new ViewCallback());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == READ_CAMERA_REQ_CODE) {
            // Records that the user has been asked, whatever the answer.
            UserDefaults.setBool(this, "camera_permission_determined", true);

            if ( CameraUtil.checkPermissionGranted(permissions, grantResults) ) {
                // Recreating reruns the lifecycle, so onStart now finds the permissions and sets
                // up the surface.
                recreate();
            }
            else {
                finish();
            }
        }
        else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_camera_capture, menu);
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
                // These flags return to an existing MainActivity and drop the activities above it,
                // instead of stacking a new instance.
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
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false while a photo is processed keeps the back key from finishing the screen
        // mid-task.
        if (isProgress && keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onClickFlashButton(final View v) {
        v.setEnabled(false);

        // If setFlashMode throws, the next two lines are skipped, so the button and the stored
        // preference keep their old state.
        boolean flashMode = !this.binding.flashButton.isSelected();
        try {
            this.binding.surfaceView.setFlashMode(flashMode);
            this.binding.flashButton.setSelected(flashMode);
            UserDefaults.setBool(CameraCaptureActivity.this, "camera_flash_mode", flashMode);
        }
        catch ( Exception ignored) {
        }

        v.setEnabled(true);
    }

    public void onClickShutterButton(final View v) {
        v.setEnabled(false);
        int page = UserDefaults.getInt(this, "camera_frame_page", 0);
        // The event label is the 1-based page, so saved page 0 is sent as "1".
        GA.trackEvent("camera", "taking", String.format(Locale.US,"%d", page + 1 ), null);
        // Capture is asynchronous and its result arrives in TakePictureCallback; the button is
        // re-enabled right after the call, not after the picture arrives.
        this.binding.surfaceView.takePicture(new TakePictureCallback());
        v.setEnabled(true);
    }

    public void onClickRotateButton(View v) {
        v.setEnabled(false);
        this.binding.surfaceView.switchCamera();
        v.setEnabled(true);
    }

    public void onClickLeftButton(final View v) {
        int page = this.binding.viewPager.getCurrentItem() - 1;
        if ( page < 0 ) {
            page = 0;
        }
        this.pressed = true;
        this.binding.viewPager.setCurrentItem(page);
    }

    public void onClickRightButton(final View v) {
        // The upper bound is the number of PhotoFrame rows.
        int itemCount = (int)this.realm.where(PhotoFrame.class).count();
        int page = this.binding.viewPager.getCurrentItem() + 1;
        if ( page > itemCount ) {
            page = itemCount;
        }
        this.pressed = true;
        this.binding.viewPager.setCurrentItem(page);
    }

    private void combinePhoto(Bitmap photo) {
        // The photo is cached under the CAPTURE_IMAGE key, and that key is also sent as the extra
        // value; CameraPreviewActivity reads it back in onStart.
        App.getSharedInstance().addBitmapToMemoryCache(CameraPreviewActivity.CAPTURE_IMAGE, photo);

        // The saved file's path goes to the preview screen, which uses it for sharing.
        final String path = Share.saveImage(this, photo);

        final Intent intent = new Intent(this, CameraPreviewActivity.class);
        intent.putExtra(CameraPreviewActivity.CAPTURE_IMAGE, CameraPreviewActivity.CAPTURE_IMAGE);
        intent.putExtra(CameraPreviewActivity.CAPTURE_FILE_PATH, path);
        this.startActivity(intent);
    }

    class TakePictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(final byte[] imageData, final Camera camera) {
            // The camera id is read before the preview stops, so the task can later check whether
            // the lens faces front.
            final int cameraId = CameraCaptureActivity.this.binding.surfaceView.getCameraId();
            CameraCaptureActivity.this.binding.surfaceView.stopPreview();

            int page = UserDefaults.getInt("camera_frame_page", 0);
            // Frames are sorted by code, as in the pager, so the saved page index picks the same
            // frame; an index past the end falls back to 0, e.g. with 3 frames a saved page 5 uses
            // frame 0.
            RealmResults<PhotoFrame> photoFrames = CameraCaptureActivity.this.realm.where(PhotoFrame.class).findAllSorted("code");
            if ( photoFrames.size() <= page ) {
                page = 0;
            }
            overlayBitmap = PhotoFrame.getImage(getApplication(), photoFrames.get(page));
            new PhotoProgressTask(CameraCaptureActivity.this, imageData, cameraId).execute();

        }
    }

    class PhotoProgressTask extends AsyncTask<Void, Void, Void> {
        Context context;
        /**
         * Side length in pixels of the square output photo.
         */
        private final int photoSize = 1024;
        byte[] bytes = null;
        int    cameraId = 0;
        public PhotoProgressTask(Context context, byte[] bytes, int cameraId) {
            this.context = context;
            this.bytes = bytes;
            this.cameraId = cameraId;
        }
        @Override
        protected void onPreExecute(){
            // This runs on the UI thread: it sets the flag, blocks touches on the overlay and
            // shows the spinner until onPostExecute.
            isProgress = true;
            // swallow touches while the photo is being processed
            binding.overlayLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            binding.progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... param) {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only decode reads the JPEG's dimensions without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            // The 1024 target goes in the first size argument when the image is taller than wide
            // and in the second otherwise; BitmapUtil turns that into the sample size.
            if ( options.outHeight > options.outWidth ) {
                options.inSampleSize = BitmapUtil.calcSampleSize(options, photoSize, 0);
            }
            else {
                options.inSampleSize = BitmapUtil.calcSampleSize(options, 0, photoSize);
            }

            options.inJustDecodeBounds = false;

            // The second decode allocates the downsampled bitmap, and BitmapFactory updates
            // outWidth/outHeight to its size, which the log line shows.
            final Bitmap bmp = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            Log.d(TAG, "img1 width:" + options.outWidth + " height:" + options.outHeight);

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            // The rotation is fixed by lens direction, 270 for the front camera and 90 otherwise,
            // not read from the camera's reported orientation.
            int degrees = (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? 270 : 90;
            // Called with a 1024 by 1024 target and the chosen rotation.
            final Bitmap rotated = BitmapUtil.getResizeCenterBitmap(bmp, photoSize, photoSize, degrees);
            Bitmap combine = null;

            // mirror front camera shots
            final Bitmap betweenPhoto = (rotated != null && cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? BitmapUtil.getFlipHorizontalBitmap(rotated) : rotated;

            // The canvas takes the overlay's size, and the photo is scaled to fill that whole
            // rectangle before the frame is drawn over it. Drawing in the other order would hide
            // the frame; e.g. a 1024 photo on an 800 by 800 frame is scaled down to 800.
            if ( overlayBitmap != null ) {
                combine = Bitmap.createBitmap(overlayBitmap.getWidth(), overlayBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                final Canvas canvas = new Canvas(combine);
                canvas.drawBitmap(betweenPhoto, null, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), null);
                canvas.drawBitmap(overlayBitmap, null, new Rect(0, 0, overlayBitmap.getWidth(), overlayBitmap.getHeight()), null);
            }
            else {
                combine = betweenPhoto;
            }

            // This hand-off runs on the task's worker thread, before onPostExecute hides the
            // spinner.
            combinePhoto(combine);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Undoes onPreExecute: it hides the spinner, restores touches and clears the back-key
            // block.
            binding.progressBar.setVisibility(View.GONE);
            binding.overlayLayout.setOnTouchListener(null);
            isProgress = false;
        }
    }
    private class ViewCallback implements CameraSurfaceView.Callback {
        @Override
        public void update(final float surfaceHeight) {
            final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) CameraCaptureActivity.this.binding.surfaceView.getLayoutParams();
            // The surface takes the height the camera view reports.
            layoutParams.height = (int) surfaceHeight;
            // center the preview vertically inside the square base layout
            layoutParams.setMargins(0, ((layoutParams.height - CameraCaptureActivity.this.binding.baseLayout.getHeight()) / 2) * -1, 0, 0);

            CameraCaptureActivity.this.binding.surfaceView.setLayoutParams(layoutParams);

            // Only the button is cleared when the camera has no flash; the stored preference is
            // left as it was.
            if ( !CameraCaptureActivity.this.binding.surfaceView.isSupportedFlashModeOn() ) {
                CameraCaptureActivity.this.binding.flashButton.setSelected(false);
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {

            // The persisted page is what the shutter handler and the picture callback read to pick
            // the frame.
            UserDefaults.setInt(CameraCaptureActivity.this, "camera_frame_page", position);
            CameraCaptureActivity.this.binding.pageControl.setPosition(position);
            final String pattern;
            if ( pressed ) {
                pattern = "button";
            }
            else {
                pattern = "swipe";
            }
            // The analytics value is 1-based, so position 0 is sent as 1.
            GA.trackEvent("camera", "frame_change", pattern, (long)(position + 1));
            Log.d(TAG, pattern + ": " + String.format(Locale.US,"%d", position));

            CameraCaptureActivity.this.pressed = false;
        }
        @Override
        public void onPageScrollStateChanged(final int state) {
        }
    }

    class PagerAdapter extends android.support.v4.view.PagerAdapter {
        /**
         * Frames are fetched once, sorted by code, when the adapter is built, while getCount
         * queries the row count on every call.
         */
        private RealmResults<PhotoFrame> results = realm.where(PhotoFrame.class).findAllSorted("code");

        @Override
        public int getCount() {
            return (int)CameraCaptureActivity.this.realm.where(PhotoFrame.class).count();
        }
        @Override
        public boolean isViewFromObject(final View view, final Object object) {
            // Each page's view is the ImageView itself, returned as the page object by
            // instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final Context context = container.getContext();
            final ImageView imageView = new ImageView(context);
            final Bitmap bitmap = PhotoFrame.getImage(context, results.get(position));
            // A frame without an image still gets an empty ImageView, so page positions keep
            // matching the sorted frames.
            if ( bitmap != null ) {
                imageView.setImageBitmap(bitmap);
            }
            imageView.setClickable(true);
            // tap on the frame focuses the camera at that point
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent ev) {
                    // Only ACTION_DOWN triggers focus; returning false leaves the event
                    // unconsumed, so the ImageView's own touch handling still runs.
                    if ( ev.getAction() == MotionEvent.ACTION_DOWN ) {
                        CameraCaptureActivity.this.binding.surfaceView.focus(ev.getX(), ev.getY());
                    }
                    return false;
                }
            });

            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            if (object instanceof View) {
                container.removeView((View) object);
            }
        }
    }
}
