/*
 * Opens an android.hardware.Camera by id and wraps it as a CameraSession that can also switch the
 * torch. create answers through the callback rather than returning: onFailure with the exception's
 * message if opening throws, otherwise onDone with the new session. stop releases the camera.
 */
package org.webrtc;

import android.content.Context;
import android.hardware.Camera;

import java.util.List;

/**
 * Camera session on android.hardware.Camera that can switch the camera's flashlight (torch) on
 * and off. Created by FlashlightCameraCapturer.
 */
public class FlashlightCameraSession implements CameraSession {
    private final Camera camera;

    private FlashlightCameraSession(Camera camera) {
        this.camera = camera;
    }

    public static void create(CreateSessionCallback callback, Events events, boolean captureToTexture,
            Context applicationContext, SurfaceTextureHelper surfaceTextureHelper, int cameraId,
            int width, int height, int framerate) {
        Camera camera;
        try {
            camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            callback.onFailure(FailureType.ERROR, e.getMessage());
            return;
        }
        callback.onDone(new FlashlightCameraSession(camera));
    }

    public boolean isFlashlightSupport() {
        try {
            // A null list means the camera has no flash modes; only torch mode counts as support.
            List<String> flashModes = camera.getParameters().getSupportedFlashModes();
            return flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH);
        } catch (RuntimeException e) {
            return false;
        }
    }

    public boolean setFlashlightActive(boolean active) {
        // false therefore means either no torch or a failed parameter change.
        if (!isFlashlightSupport()) {
            return false;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(active ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(parameters);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Override
    public void stop() {
        // After release the other methods return false, as the camera calls throw and are caught.
        camera.release();
    }
}
