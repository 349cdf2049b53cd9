// Stand-in for libwebrtc's SurfaceTextureHelper (org.webrtc, not served): type only, handed
// through to camera sessions; no frames are captured here.
package org.webrtc;

public class SurfaceTextureHelper {
}
