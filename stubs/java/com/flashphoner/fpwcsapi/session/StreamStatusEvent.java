// Stand-in for Flashphoner's WCS SDK StreamStatusEvent (not served): a stream's status callback.
package com.flashphoner.fpwcsapi.session;

import com.flashphoner.fpwcsapi.bean.StreamStatus;

public interface StreamStatusEvent {
    void onStreamStatus(Stream stream, StreamStatus streamStatus);
}
