// Stand-in for libwebrtc's CameraSession (org.webrtc, not served): an open camera, and the
// callbacks through which a capturer learns whether opening it worked.
package org.webrtc;

public interface CameraSession {
    enum FailureType {
        ERROR
    }

    interface CreateSessionCallback {
        void onDone(CameraSession session);

        void onFailure(FailureType failureType, String error);
    }

    interface Events {
    }

    void stop();
}
