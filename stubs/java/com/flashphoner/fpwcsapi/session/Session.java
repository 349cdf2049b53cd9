// Stand-in for Flashphoner's WCS SDK Session (not served). No streaming server is reached:
// connect and disconnect report the session's events on the main thread, as the SDK does
// asynchronously, and streams created here play only while the session is connected.
package com.flashphoner.fpwcsapi.session;

import android.os.Handler;
import android.os.Looper;

import com.flashphoner.fpwcsapi.bean.Connection;

public class Session {
    private final SessionOptions options;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SessionEvent sessionEvent;
    private Connection connection;
    private boolean connected;

    public Session(SessionOptions options) {
        this.options = options;
    }

    public void on(SessionEvent sessionEvent) {
        this.sessionEvent = sessionEvent;
    }

    public void connect(final Connection connection) {
        this.connection = connection;
        post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                connection.setStatus("ESTABLISHED");
                if (sessionEvent != null) {
                    sessionEvent.onConnected(connection);
                }
                connection.setStatus("REGISTERED");
                if (sessionEvent != null) {
                    sessionEvent.onRegistered(connection);
                }
            }
        });
    }

    public void disconnect() {
        final Connection connection = this.connection;
        if (connection == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                connected = false;
                connection.setStatus("DISCONNECTED");
                if (sessionEvent != null) {
                    sessionEvent.onDisconnection(connection);
                }
            }
        });
    }

    public Stream createStream(StreamOptions streamOptions) {
        return new Stream(this, streamOptions);
    }

    boolean isConnected() {
        return connected;
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }
}
