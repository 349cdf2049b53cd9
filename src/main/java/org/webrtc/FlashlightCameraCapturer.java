/*
 * Extends a Camera1 capturer so that callers can switch the camera flash on or off and ask whether
 * the flash is supported. Each new session is built as a FlashlightCameraSession, and the capturer
 * keeps a reference to it. The flash methods act on that stored session and return false while
 * none has been created yet.
 */
package org.webrtc;

import android.content.Context;

public class FlashlightCameraCapturer extends Camera1Capturer {
    private FlashlightCameraSession cameraSession;
    /**
     * Constructor flag kept here so that it can be passed to FlashlightCameraSession.create.
     */
    private boolean captureToTexture;

    public FlashlightCameraCapturer(String cameraName, CameraVideoCapturer.CameraEventsHandler eventsHandler, boolean captureToTexture) {
        super(cameraName, eventsHandler, captureToTexture);
        this.captureToTexture = captureToTexture;
    }

    @Override
    protected void createCameraSession(CameraSession.CreateSessionCallback createSessionCallback,
            CameraSession.Events events,
            Context applicationContext,
            SurfaceTextureHelper surfaceTextureHelper,
            String cameraName,
            int width,
            int height,
            int framerate) {

        FlashlightCameraSession.create(new CameraSession.CreateSessionCallback() {
            public void onDone(CameraSession session) {
                // Stored before forwarding, so the flash methods already work when the caller's
                // onDone runs.
                cameraSession = (FlashlightCameraSession)session;
                createSessionCallback.onDone(session);
            }

            public void onFailure(CameraSession.FailureType failureType, String error) {
                createSessionCallback.onFailure(failureType, error);
            }

        }, events, captureToTexture, applicationContext, surfaceTextureHelper,
                Camera1Enumerator.getCameraIndex(cameraName), width, height, framerate);
    }

    /**
     * Returns the session's result, or false before any session exists.
     */
    public boolean turnOnFlashlight() {
        if (cameraSession != null) {
            return cameraSession.setFlashlightActive(true);
        }
        return false;
    }

    public boolean isFlashlightSupport() {
        if (cameraSession != null) {
            return cameraSession.isFlashlightSupport();
        }
        return false;
    }

    public boolean turnOffFlashlight() {
        if (cameraSession != null) {
            return cameraSession.setFlashlightActive(false);
        }
        return false;
    }
}
