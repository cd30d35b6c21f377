// Stand-in for the card reader that the Core SDK drives: no device is attached, the reader and its one
// card live in memory. Not the maker's code.
package com.elvevo.core.admin;

import com.elvevo.core.common.enums.DeviceConnectionType;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.HashMap;
import java.util.List;

class StandInReader {
    // The card that every read finds: one card with two applications
    static final String MASKED_PAN = "************0019";
    static final List<String> APPLICATIONS = List.of("STAND-IN CREDIT", "STAND-IN DEBIT");

    private DeviceEnum device = DeviceEnum.NODEVICE;
    private HashMap<String, String> info = new HashMap<>();

    /**
     * Connects the reader; its info is what it was connected with.
     */
    HashMap<String, String> connect(DeviceEnum device, DeviceConnectionType connectionType, HashMap<String, Object> data) {
        this.device = device;
        info = new HashMap<>();
        info.put("device", device.getDisplayName());
        info.put("connectionType", String.valueOf(connectionType));
        data.forEach((key, value) -> info.put(key, String.valueOf(value)));
        return new HashMap<>(info);
    }

    void disconnect() {
        device = DeviceEnum.NODEVICE;
        info = new HashMap<>();
    }

    DeviceEnum getDevice() {
        return device;
    }

    HashMap<String, String> getInfo() {
        return new HashMap<>(info);
    }
}
