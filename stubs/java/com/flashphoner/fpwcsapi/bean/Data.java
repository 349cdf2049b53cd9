// Stand-in for Flashphoner's WCS SDK Data bean (not served): application data sent by the server.
package com.flashphoner.fpwcsapi.bean;

public class Data {
    private final String operationId;

    public Data(String operationId) {
        this.operationId = operationId;
    }

    public String getOperationId() {
        return operationId;
    }
}
