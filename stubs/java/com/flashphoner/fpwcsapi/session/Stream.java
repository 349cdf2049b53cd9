// Stand-in for Flashphoner's WCS SDK Stream (not served). No media flows: play reports PLAYING
// while its session is connected (FAILED otherwise) and stop reports STOPPED, on the main thread.
package com.flashphoner.fpwcsapi.session;

import com.flashphoner.fpwcsapi.bean.StreamStatus;

public class Stream {
    private final Session session;
    private final StreamOptions options;
    private StreamStatusEvent statusEvent;

    Stream(Session session, StreamOptions options) {
        this.session = session;
        this.options = options;
    }

    public void on(StreamStatusEvent statusEvent) {
        this.statusEvent = statusEvent;
    }

    public void play() {
        session.post(new Runnable() {
            @Override
            public void run() {
                report(session.isConnected() ? StreamStatus.PLAYING : StreamStatus.FAILED);
            }
        });
    }

    public void stop() {
        session.post(new Runnable() {
            @Override
            public void run() {
                report(StreamStatus.STOPPED);
            }
        });
    }

    private void report(StreamStatus status) {
        if (statusEvent != null) {
            statusEvent.onStreamStatus(this, status);
        }
    }
}
