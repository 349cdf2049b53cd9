// Stand-in for Flashphoner's WCS SDK StreamStatus (not served): the states a stream reports.
package com.flashphoner.fpwcsapi.bean;

public enum StreamStatus {
    PLAYING,
    STOPPED,
    PLAYBACK_PROBLEM,
    FAILED
}
