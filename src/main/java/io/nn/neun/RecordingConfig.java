package io.nn.neun;

import android.os.Build;
import android.os.Environment;

public class RecordingConfig {
    /**
     * From Android 11 on, a folder of the user's choice can only be used with all-files access;
     * without it, recordings go to the app's default folder.
     */
    public static boolean useDefaultRecordingPath() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager();
    }
}
