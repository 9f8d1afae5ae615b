/*
 * Shared helpers for screens: TV detection, recording file names, date and time picking, the
 * recording folder dialog, and recording scheduling. scheduleRecording is the main path. It
 * reloads every stored schedule into CustomDialogs.recordingSchedules and refuses a clash.
 * Otherwise it stores the new row and sets an alarm whose broadcast reaches RecordingAlarmReceiver
 * with the show, URL, length in minutes, connection and OTG flag. The row id doubles as the
 * PendingIntent request code, so each schedule gets its own alarm.
 */
package io.nn.neun;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.TextView;
import android.widget.Toast;

import com.purpleplayer.iptv.android.MyApplication;
import com.purpleplayer.iptv.android.database.DatabaseHelper;
import com.purpleplayer.iptv.android.models.ConnectionInfoModel;
import com.purpleplayer.iptv.android.models.RecordingScheduleModel;
import com.purpleplayer.iptv.android.receivers.RecordingAlarmReceiver;

import java.text.DateFormat;
import java.text.Format;
import java.util.Calendar;

public class CommonMethods {
    /**
     * Request code for the folder picker; onActivityResult must match this value to pick up the
     * chosen tree.
     */
    public static final int REQUEST_SD_CARD_ACCESS = 4010;

    public static boolean isTvDevice(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        // True when either the current UI mode is television or the device declares leanback
        // support.
        return uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static String getRecordingName(String showName) {
        // Appends .mp4 to the show name exactly as given, with no change to characters a file
        // system may reject.
        return showName + ".mp4";
    }

    /**
     * A date picker, then a time picker; the choice goes into textView as dd-MM-yyyy HH:mm.
     */
    public static void showDateTimePicker(Context context, TextView textView) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(context, (datePicker, year, month, day) -> {
            // month arrives zero based, as Calendar expects, so it passes straight through; the
            // time picker then starts at the calendar's current hour and minute.
            calendar.set(year, month, day);
            new TimePickerDialog(context, (timePicker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                textView.setText(CustomDialogs.formatMillis(calendar.getTimeInMillis()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(context)).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    public static Format getDateTimeFormat(Context context) {
        // Ignores the context and gives a medium date with a short time in the default locale.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    }

    /**
     * Opens the storage browser; the chosen folder becomes the recording path and shows in
     * pathView, and then reaches onChanged when one is given.
     */
    public static void showChangeDirectoryDialog(Context context, TextView pathView, CustomInterface.StoragePathListener onChanged) {
        CustomDialogs.showStorageBrowserDialog(context, "Change directory", path -> {
            // Saved before the view and listener see the path, so a listener that reads
            // PrefManager gets the new value.
            MyApplication.getInstance().getPrefManager().setRecordingStoragePath(path);
            pathView.setText(path);
            if (onChanged != null)
                onChanged.onPathSelected(path);
        });
    }

    /**
     * Stores the schedule and sets an alarm at its start, unless it clashes with a stored one.
     */
    public static void scheduleRecording(Context context, RecordingScheduleModel model, ConnectionInfoModel connectionInfoModel, boolean ispathotgselected) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        // Reloads from the database on every call and replaces the shared list before the clash
        // check.
        CustomDialogs.recordingSchedules = databaseHelper.getRecordingSchedules();
        for (RecordingScheduleModel stored : CustomDialogs.recordingSchedules) {
            // The first stored schedule that isTimeRangeFree rejects ends the call: nothing is
            // stored and no alarm is set.
            if (!CustomDialogs.isTimeRangeFree(stored.getStartTime(), stored.getEndTime(), model.getStartTime(), model.getEndTime())) {
                Toast.makeText(context, "Another recording is scheduled at this time.", Toast.LENGTH_LONG).show();
                return;
            }
        }
        long id = databaseHelper.addRecordingSchedule(model);
        // Keeps the shared list in step with the table, so later readers see the new schedule.
        CustomDialogs.recordingSchedules.add(model);

        // Minutes round to the nearest whole minute: a start of 0 and an end of 5,430,000 ms (90.5
        // minutes) give 91.
        Intent intent = new Intent(context, RecordingAlarmReceiver.class)
                .putExtra(RecordingAlarmReceiver.EXTRA_FILE_NAME, model.getShowName())
                .putExtra(RecordingAlarmReceiver.EXTRA_URL, model.getUrl())
                .putExtra(RecordingAlarmReceiver.EXTRA_MINUTES, (int) Math.round((model.getEndTime() - model.getStartTime()) / 60000.0))
                .putExtra(RecordingAlarmReceiver.EXTRA_CONNECTION, connectionInfoModel)
                .putExtra(RecordingAlarmReceiver.EXTRA_PATH_OTG, ispathotgselected);
        // The row id as request code keeps each schedule's PendingIntent apart, and
        // FLAG_UPDATE_CURRENT replaces the extras only when an id repeats. The int cast wraps ids
        // above Integer.MAX_VALUE.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Exact alarms need the user's consent from Android 12 on; without it the alarm may come late.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms())
            alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, model.getStartTime(), pendingIntent);
        else
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, model.getStartTime(), pendingIntent);
    }

    public static void requestSdCardAccess(Activity activity) {
        // The picked tree comes back in onActivityResult under REQUEST_SD_CARD_ACCESS.
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_SD_CARD_ACCESS);
    }
}
