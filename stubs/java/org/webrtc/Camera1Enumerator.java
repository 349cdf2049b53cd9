// Stand-in for libwebrtc's Camera1Enumerator (org.webrtc, not served): finds the
// android.hardware.Camera index that a camera name stands for. A camera's name is
// "Camera <index>, Facing <front|back>".
package org.webrtc;

import android.hardware.Camera;

public class Camera1Enumerator {

    public static int getCameraIndex(String deviceName) {
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            if (getDeviceName(i).equals(deviceName)) {
                return i;
            }
        }
        throw new IllegalArgumentException("No such camera: " + deviceName);
    }

    private static String getDeviceName(int index) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(index, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        return "Camera " + index + ", Facing " + (front ? "front" : "back");
    }
}
