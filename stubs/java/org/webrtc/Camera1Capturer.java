// Stand-in for libwebrtc's Camera1Capturer (org.webrtc, not served): a capturer on the
// android.hardware.Camera API that leaves opening the camera session to createCameraSession.
package org.webrtc;

import android.content.Context;

public abstract class Camera1Capturer implements CameraVideoCapturer {
    public Camera1Capturer(String cameraName, CameraEventsHandler eventsHandler, boolean captureToTexture) {
    }

    protected abstract void createCameraSession(CameraSession.CreateSessionCallback createSessionCallback,
            CameraSession.Events events, Context applicationContext, SurfaceTextureHelper surfaceTextureHelper,
            String cameraName, int width, int height, int framerate);
}
