// Stand-in for Flashphoner's WCS Android SDK entry point (com.flashphoner.fpwcsapi, not served).
// The streaming server and its media are not rebuilt: sessions only report their events.
package com.flashphoner.fpwcsapi;

import android.content.Context;

import com.flashphoner.fpwcsapi.session.Session;
import com.flashphoner.fpwcsapi.session.SessionOptions;

import org.webrtc.EglBase;

public class Flashphoner {
    /** Shared rendering context handed to the video renderers' init. */
    public static EglBase.Context context;

    public static void init(Context appContext) {
        if (context == null) {
            context = new EglBase.Context() {
            };
        }
    }

    public static Session createSession(SessionOptions options) {
        return new Session(options);
    }
}
