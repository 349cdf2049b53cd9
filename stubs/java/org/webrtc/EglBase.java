// Stand-in for libwebrtc's EglBase (org.webrtc, not served): only the shared rendering context
// type that the renderers' init takes. No EGL work is done here.
package org.webrtc;

public abstract class EglBase {
    public interface Context {
    }
}
