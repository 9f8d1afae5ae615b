package com.purpleplayer.iptv.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.purpleplayer.iptv.android.models.ConnectionInfoModel;

import io.nn.neun.CustomDialogs;

/**
 * Fires at a scheduled recording's start and hands it to the recording plugin.
 */
public class RecordingAlarmReceiver extends BroadcastReceiver {
    public static final String EXTRA_FILE_NAME = "file_name";
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_MINUTES = "minutes";
    public static final String EXTRA_CONNECTION = "connection_info";
    public static final String EXTRA_PATH_OTG = "ispathotgselected";

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver has no task of its own, so the activity it starts needs a new one.
        Context newTaskContext = new ContextWrapper(context) {
            @Override
            public void startActivity(Intent activityIntent) {
                super.startActivity(activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
        CustomDialogs.sendToRecordingPlugin(newTaskContext, intent.getStringExtra(EXTRA_FILE_NAME),
                intent.getStringExtra(EXTRA_URL), intent.getIntExtra(EXTRA_MINUTES, 0),
                (ConnectionInfoModel) intent.getSerializableExtra(EXTRA_CONNECTION),
                intent.getBooleanExtra(EXTRA_PATH_OTG, false));
    }
}
