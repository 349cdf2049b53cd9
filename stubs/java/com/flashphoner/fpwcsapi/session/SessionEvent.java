// Stand-in for Flashphoner's WCS SDK SessionEvent (not served): a session's callbacks.
package com.flashphoner.fpwcsapi.session;

import com.flashphoner.fpwcsapi.bean.Connection;
import com.flashphoner.fpwcsapi.bean.Data;

public interface SessionEvent {
    void onAppData(Data data);

    void onConnected(Connection connection);

    void onRegistered(Connection connection);

    void onDisconnection(Connection connection);
}
