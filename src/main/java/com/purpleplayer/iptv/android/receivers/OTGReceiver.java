/*
 * Copies the answer to the USB permission request into a static flag in CustomDialogs, where other
 * code reads it later.
 */
package com.purpleplayer.iptv.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import io.nn.neun.CustomDialogs;

/**
 * Receives the answer to the USB permission request sent with CustomDialogs.usbPermissionAction.
 */
public class OTGReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and a missing extra counts as denied because the default is
        // false.
        if (CustomDialogs.usbPermissionAction.equals(intent.getAction()))
            CustomDialogs.otgPermissionGranted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
    }
}
