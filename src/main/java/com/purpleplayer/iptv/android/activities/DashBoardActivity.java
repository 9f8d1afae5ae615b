package com.purpleplayer.iptv.android.activities;

import android.app.Activity;

import com.purpleplayer.iptv.android.MyApplication;

public class DashBoardActivity extends Activity {
    /**
     * A USB (OTG) recording path is a granted tree URI, not a filesystem path.
     */
    public static boolean isPathOtgSelected() {
        return !MyApplication.getInstance().getPrefManager().getRecordingStoragePath().startsWith("/");
    }
}
