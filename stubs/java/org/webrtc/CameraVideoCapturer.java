// Stand-in for libwebrtc's CameraVideoCapturer (org.webrtc, not served): only the camera events
// handler type that capturers are built with.
package org.webrtc;

public interface CameraVideoCapturer {
    interface CameraEventsHandler {
    }
}
