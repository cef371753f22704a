package com.evsanor.pressreader.android.core.net.exception;

import android.os.Bundle;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import java.util.ArrayList;

/**
 * The account has no device activation left (error 201/202). extras carries the activated
 * devices under "devices", as the device management screen reads them, and the server's note.
 */
public class DeviceLimitException extends ResponseException {
    public final Bundle extras = new Bundle();

    public DeviceLimitException(int statusCode, String message, ArrayList<AccountDevice> devices, String deviceLimitInfo) {
        super(statusCode, message);
        extras.putParcelableArrayList("devices", devices);
        extras.putString("deviceLimitInfo", deviceLimitInfo);
    }
}
