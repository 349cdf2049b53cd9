// Stand-in for Flashphoner's WCS SDK SessionOptions (not served): server URL and renderers.
package com.flashphoner.fpwcsapi.session;

import org.webrtc.SurfaceViewRenderer;

public class SessionOptions {
    private final String url;
    private SurfaceViewRenderer remoteRenderer;
    private SurfaceViewRenderer localRenderer;

    public SessionOptions(String url) {
        this.url = url;
    }

    public void setRemoteRenderer(SurfaceViewRenderer remoteRenderer) {
        this.remoteRenderer = remoteRenderer;
    }

    public void setLocalRenderer(SurfaceViewRenderer localRenderer) {
        this.localRenderer = localRenderer;
    }
}
