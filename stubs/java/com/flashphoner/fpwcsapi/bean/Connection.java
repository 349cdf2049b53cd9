// Stand-in for Flashphoner's WCS SDK Connection bean (not served): the connection's settings
// and its status, which the stand-in Session updates.
package com.flashphoner.fpwcsapi.bean;

import java.util.HashMap;
import java.util.Map;

public class Connection {
    private String appKey;
    private final Map<String, String> custom = new HashMap<>();
    private String status = "NEW";

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setCustom(String key, String value) {
        custom.put(key, value);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
