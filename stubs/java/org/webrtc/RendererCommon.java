// Stand-in for libwebrtc's RendererCommon (org.webrtc, not served): only the renderer events type.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }
}
