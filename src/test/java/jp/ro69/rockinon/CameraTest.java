/*
 * Robolectric tests of the camera flow, with native graphics so that bitmaps hold real pixels.
 * Each test launches the app first, and capture() grants camera and storage permissions before
 * building CameraCaptureActivity. The tests cover a refused permission, the frame pager's arrow
 * buttons, and a photo fed to the picture callback. That photo must come out square and framed, be
 * saved as share.png, and be shareable from the preview.
 */
package jp.ro69.rockinon;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    @Before
    public void launch() {
        Ui.launch();
    }

    private static CameraCaptureActivity capture() {
        // Here permissions are granted before the activity is built, unlike
        // deniedPermissionClosesCapture, which builds without them and answers the request itself.
        shadowOf(App.getSharedInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
        Ui.run();
        return capture;
    }

    @Test
    public void deniedPermissionClosesCapture() {
        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class).setup().get();
        String[] asked = shadowOf(capture).getLastRequestedPermission().requestedPermissions;
        // The answer grants the first permission and refuses the second; one refusal is enough for
        // the activity to finish.
        capture.onRequestPermissionsResult(shadowOf(capture).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(capture.isFinishing());
    }

    @Test
    public void frameArrowsStopAtTheEnds() {
        CameraCaptureActivity capture = capture();
        assertEquals(2, capture.binding.viewPager.getAdapter().getCount());
        // Three right presses on a two-frame pager end at item 1, the last one, and two left
        // presses return to 0.
        for (int i = 0; i < 3; i++) {
            capture.onClickRightButton(null);
            Ui.run();
        }
        assertEquals(1, capture.binding.viewPager.getCurrentItem());
        capture.onClickLeftButton(null);
        capture.onClickLeftButton(null);
        Ui.run();
        assertEquals(0, capture.binding.viewPager.getCurrentItem());
    }

    @Test
    public void framedPhotoReachesPreviewAndIsShared() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back-facing camera is registered at index 0 so the capture activity finds one once the
        // surface is reported as created.
        ShadowCamera.addCameraInfo(0, back);
        CameraCaptureActivity capture = capture();
        capture.binding.surfaceView.surfaceCreated(capture.binding.surfaceView.getHolder());

        Intent preview = take(capture, 640, 480);
        Bitmap framed = App.getSharedInstance().getBitmapFromMemCache(CameraPreviewActivity.CAPTURE_IMAGE);
        assertEquals(framed.getWidth(), framed.getHeight());
        // The corner at (2,2) must be strongly green while the centre is red with little green. So
        // the frame is drawn at the edge and the red photo fills the middle.
        assertTrue(Color.green(framed.getPixel(2, 2)) > 200);
        assertTrue(Color.red(framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2)) > 200);
        assertTrue(Color.green(framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2)) < 50);
        assertTrue(new File(preview.getStringExtra(CameraPreviewActivity.CAPTURE_FILE_PATH)).getName().equals("share.png"));

        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "org.example.share";
        target.activityInfo.name = "Share";
        // A matching ACTION_SEND handler for image/png is registered so the share step has a
        // target to offer.
        shadowOf(capture.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("image/png"), target);
        CameraPreviewActivity previewActivity = Robolectric.buildActivity(CameraPreviewActivity.class, preview).setup().get();
        previewActivity.onClickButton(null);
        Intent chooser = shadowOf(previewActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose type must be image/png.
        assertEquals("image/png", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // A portrait photo is cut to a square too.
        take(capture, 480, 640);
        framed = App.getSharedInstance().getBitmapFromMemCache(CameraPreviewActivity.CAPTURE_IMAGE);
        assertEquals(framed.getWidth(), framed.getHeight());
    }

    /** A red photo of that size from the camera, up to the preview it opens. */
    private static Intent take(CameraCaptureActivity capture, int width, int height) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // TakePictureCallback is an inner class, so it is created through the capture instance;
        // the camera argument is null.
        capture.new TakePictureCallback().onPictureTaken(jpeg.toByteArray(), null);
        // While the photo is processed, the spinner shows over the screen.
        assertTrue(capture.binding.progressBar.isShown());
        Intent preview = null;
        // The preview starts asynchronously, so the loop polls up to 100 times at 50 ms, about
        // five seconds in all. If no preview ever starts, it stays null and the next line fails
        // with an exception.
        for (int i = 0; i < 100 && preview == null; i++) {
            Thread.sleep(50);
            Ui.run();
            preview = shadowOf(capture).getNextStartedActivity();
        }
        assertEquals(CameraPreviewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }
}
