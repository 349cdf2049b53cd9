// Stand-in for Flashphoner's WCS SDK StreamOptions (not served): stream name and custom fields.
package com.flashphoner.fpwcsapi.session;

import java.util.HashMap;
import java.util.Map;

public class StreamOptions {
    private final String name;
    private final Map<String, String> custom = new HashMap<>();

    public StreamOptions(String name) {
        this.name = name;
    }

    public void setCustom(String key, String value) {
        custom.put(key, value);
    }
}
