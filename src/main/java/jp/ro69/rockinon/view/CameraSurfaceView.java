/*
 * Owns one android.hardware.Camera for a preview surface. setup registers this view as the
 * holder's callback and opens the camera at once if the surface is already valid; otherwise
 * surfaceCreated opens it, and surfaceDestroyed releases it. Opening applies the flash choice
 * saved under camera_flash_mode, starts a preview turned for portrait and reports the matching
 * height to the Callback. takePicture, stopPreview and focus do nothing when no camera is open,
 * and switchCamera releases the camera and reopens it with the other facing.
 */
package jp.ro69.rockinon.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

import jp.ro69.rockinon.utility.UserDefaults;

/**
 * The camera preview. It opens the camera once its surface exists, applies the saved flash mode,
 * and tells the callback the preview height that keeps the camera's aspect ratio at this width.
 */
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Receives the preview height in pixels that keeps the camera's aspect ratio at the view's
     * current width.
     */
    public interface Callback {
        void update(float surfaceHeight);
    }

    private Callback callback;
    private Camera camera;
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;

    public CameraSurfaceView(Context context) {
        super(context);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(Callback callback) {
        this.callback = callback;
        getHolder().addCallback(this);
        if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
            openCamera();
        }
    }

    public int getCameraId() {
        return cameraId;
    }

    private void openCamera() {
        // This guard stops a second surfaceCreated or setup call from opening the camera twice.
        if (camera != null) return;
        camera = Camera.open(cameraId);
        // Flash errors are only logged, so a camera without flash still gets its preview.
        try {
            setFlashMode(UserDefaults.getBool(getContext(), "camera_flash_mode", false));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            camera.setPreviewDisplay(getHolder());
        } catch (Exception e) {
            e.printStackTrace();
        }
        camera.setDisplayOrientation(90);
        camera.startPreview();
        if (callback != null) {
            // Example: a 1920x1080 preview on a 1080 px wide view gives 1080 * 1920 / 1080 = 1920
            // px; with no preview size the height is the width.
            Camera.Size size = camera.getParameters().getPreviewSize();
            // The preview is turned a quarter, so its width runs along the view's height.
            float height = size == null ? getWidth() : getWidth() * (float) size.width / size.height;
            callback.update(height);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setFlashMode(boolean on) {
        // Reads the full Parameters, changes the flash mode and writes them all back, so it needs
        // an open camera.
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    public boolean isSupportedFlashModeOn() {
        List<String> modes = camera == null ? null : camera.getParameters().getSupportedFlashModes();
        return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_ON);
    }

    public void takePicture(Camera.PictureCallback pictureCallback) {
        if (camera != null) {
            camera.takePicture(null, null, pictureCallback);
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void switchCamera() {
        // On a device with one camera nothing changes; otherwise the old camera is released before
        // the other is opened.
        if (Camera.getNumberOfCameras() < 2) return;
        releaseCamera();
        cameraId = cameraId == Camera.CameraInfo.CAMERA_FACING_BACK ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        openCamera();
    }

    /**
     * Focuses on the tapped point, given in view coordinates.
     */
    public void focus(float x, float y) {
        if (camera == null || getWidth() == 0 || getHeight() == 0) return;
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            // Maps view coordinates onto the camera's -1000..1000 focus space: a tap at x=270 on a
            // 1080 px wide view gives cx = 0.25 * 2000 - 1000 = -500.
            int cx = (int) (x / getWidth() * 2000 - 1000);
            int cy = (int) (y / getHeight() * 2000 - 1000);
            // A square 200 units wide around the point, clipped to the -1000..1000 bounds.
            Rect rect = new Rect(Math.max(-1000, cx - 100), Math.max(-1000, cy - 100), Math.min(1000, cx + 100), Math.min(1000, cy + 100));
            List<Camera.Area> areas = new ArrayList<>();
            areas.add(new Camera.Area(rect, 1000));
            parameters.setFocusAreas(areas);
            camera.setParameters(parameters);
        }
        // autoFocus runs even when focus areas are unsupported, so the camera still refocuses
        // without a chosen area.
        camera.autoFocus(null);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }
}
