// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core;

public class CoreCloseBatchResponse {
    private final String batchTime;
    private final String timeZoneOffset;

    public CoreCloseBatchResponse(String batchTime, String timeZoneOffset) {
        this.batchTime = batchTime;
        this.timeZoneOffset = timeZoneOffset;
    }

    public String getBatchTime() {
        return batchTime;
    }

    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }
}
