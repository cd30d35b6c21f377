// Stand-in for the Core SDK (not the maker's code), written from the middleware's calls.
package com.elvevo.core.common.contracts;

import com.elvevo.core.common.enums.Button;
import com.elvevo.core.common.enums.CoreDeviceError;
import com.elvevo.core.common.enums.DeviceEnum;

import java.util.ArrayList;
import java.util.HashMap;

public interface CoreAPIDeviceListener {
    void onDeviceConnected(DeviceEnum type, HashMap<String, String> deviceInfo);

    void onDeviceError(CoreDeviceError error, String errorMessage);

    void onDeviceDisconnected(DeviceEnum deviceType);

    void onSelectApplication(ArrayList<String> applications);

    void onSelectBTDevice(ArrayList<Object> devices);

    void onDeviceConnectionError();

    void onAutoConfigProgressUpdate(String progress);

    void onSelectSerialPort(ArrayList<String> ports);

    void onDeviceInfoReturned(HashMap<String, String> deviceInfo);

    void onButtonPressed(Button button);
}
