// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.enums;

public enum DeviceEnum {
    NODEVICE("No Device"),
    STANDIN("Stand-in Card Reader");

    private final String displayName;

    DeviceEnum(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
