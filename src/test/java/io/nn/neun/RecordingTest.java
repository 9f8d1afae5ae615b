/*
 * Tests the live and 24/7 recording dialogs. Recording now sends an ACTION_SEND through a chooser
 * to the recording plugin when one is resolvable, and otherwise opens the settings screen with a
 * request for the plugin. Scheduling rejects past or overlapping times, stores a
 * RecordingScheduleModel in DatabaseHelper and sets an alarm; firing that alarm later starts the
 * plugin in the same way. installPlugin registers the plugin activity with the shadow package
 * manager, and only after it runs can the plugin be found.
 */
package io.nn.neun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AppOpsManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.adrenl.media.player.R;
import com.purpleplayer.iptv.android.activities.SettingsFragmentActivity;
import com.purpleplayer.iptv.android.database.DatabaseHelper;
import com.purpleplayer.iptv.android.models.ConnectionInfoModel;
import com.purpleplayer.iptv.android.models.LiveChannelModel;
import com.purpleplayer.iptv.android.models.LiveChannelModel247;
import com.purpleplayer.iptv.android.models.RecordingScheduleModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class RecordingTest extends DialogTestBase {
    private static final long HOUR = 3_600_000L;
    /**
     * An empty model; the tests only check that it travels as a serializable extra to the settings
     * screen.
     */
    private final ConnectionInfoModel connection = new ConnectionInfoModel();

    private void installPlugin() throws Exception {
        // The fake plugin activity answers ACTION_SEND for any MIME type, which makes it
        // resolvable for the intents built below.
        ComponentName recorder = new ComponentName(Constants.recordingPluginPackage, Constants.recordingPluginPackage + ".Record");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(recorder);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(recorder, new IntentFilter(Intent.ACTION_SEND, "*/*"));
    }

    private void openNewsRecording() {
        CustomDialogs.showStartRecordingDialog(activity, new LiveChannelModel(7, "News 24"), "News", "http://tv.test/1", connection);
    }

    private void recordNow(String name, String minutes) {
        openNewsRecording();
        type(R.id.et_name, name);
        type(R.id.et_duration, minutes);
        click(R.id.btn_ok);
    }

    @Test
    public void recordNowGoesToThePluginOrToTheSettings() throws Exception {
        // An empty duration sets an error on the field and starts nothing.
        recordNow("News", "");
        assertNotNull(((TextView) view(R.id.et_duration)).getError());
        assertNull(nextStarted());
        recordNow("News: 9 PM", "30");
        Intent settings = nextStarted();
        assertEquals(SettingsFragmentActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(SettingsRequests.recordingPlugin, settings.getStringExtra("req_name"));
        // Without the plugin, the settings screen is asked for the recording plugin request with
        // tag 12.
        assertEquals(12, settings.getIntExtra("req_tag", 0));
        assertNotNull(settings.getSerializableExtra("connectionInfoModel"));
        assertEquals("Recording Plugin", settings.getStringExtra("reqfor"));

        installPlugin();
        recordNow("News: 9 PM", "30");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent plugin = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Constants.recordingPluginPackage, plugin.getPackage());
        // The name "News: 9 PM" becomes "News_9_PM.mp4". The default save path is the public
        // Movies directory.
        assertEquals("News_9_PM.mp4", plugin.getStringExtra("recoding_file_name"));
        assertEquals("http://tv.test/1", plugin.getStringExtra("downloadUrl"));
        assertEquals(30, plugin.getIntExtra("minute", 0));
        assertEquals(activity.getPackageName(), plugin.getStringExtra("pkgname"));
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath(), plugin.getStringExtra("path"));
    }

    private Dialog schedule(boolean channel247, long start, long end) {
        if (channel247)
            CustomDialogs.showStartRecordingDialog247(activity, new LiveChannelModel247(3, "Movies 24/7"), "Film", "http://tv.test/247", connection);
        else
            openNewsRecording();
        Dialog dialog = dialog();
        // Idles the looper after the dialog is shown and before the schedule header is clicked.
        ShadowLooper.idleMainLooper();
        // The header click reveals the schedule fields, checked by the next line.
        click(R.id.header_schedule_recording);
        assertEquals(View.VISIBLE, view(R.id.ll_schedule_recording_field).getVisibility());
        // Times are typed as formatMillis text, which keeps only whole minutes.
        type(R.id.et_start_time, CustomDialogs.formatMillis(start));
        type(R.id.et_end_time, CustomDialogs.formatMillis(end));
        click(R.id.btn_ok);
        return dialog;
    }

    @Test
    public void scheduleStoresSetsAnAlarmAndRefusesClashes() throws Exception {
        // Start is now, cut to a whole minute, plus 24 hours. Because the typed text holds only
        // minutes, this alignment is what lets the alarm time equal start exactly.
        long start = (System.currentTimeMillis() / 60_000 + 24 * 60) * 60_000;
        // 48 hours before start lies in the past, so the start field gets an error and the dialog
        // stays open.
        Dialog past = schedule(false, start - 48 * HOUR, start);
        assertNotNull(((TextView) past.findViewById(R.id.et_start_time)).getError());
        assertTrue(past.isShowing());

        assertFalse(schedule(false, start, start + HOUR).isShowing());
        List<RecordingScheduleModel> stored = DatabaseHelper.getInstance(activity).getRecordingSchedules();
        assertEquals(1, stored.size());
        // No name was typed, so the show name comes from the "News" argument with ".mp4" added,
        // and the status is the pending string.
        assertEquals("News.mp4", stored.get(0).getShowName());
        assertEquals(activity.getString(R.string.recording_panding), stored.get(0).getStatus());
        ShadowAlarmManager alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(start, alarm.getTriggerAtMs());

        // The 24/7 range starts 30 minutes into the stored hour, so it is refused with a toast and
        // nothing is added.
        schedule(true, start + HOUR / 2, start + 2 * HOUR);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Another recording"));
        schedule(true, start + 2 * HOUR, start + 3 * HOUR);
        // Starting at the stored range's end counts as free, so a second row and a second alarm
        // are added.
        assertEquals("Film.mp4", DatabaseHelper.getInstance(activity).getRecordingSchedules().get(1).getShowName());
        assertEquals(2, alarms.getScheduledAlarms().size());

        installPlugin();
        alarms.fireAlarm(alarm);
        ShadowLooper.idleMainLooper();
        Intent plugin = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("News.mp4", plugin.getStringExtra("recoding_file_name"));
        // Firing the first alarm starts the plugin for the stored show. The 60 minutes come from
        // its one-hour range.
        assertEquals(60, plugin.getIntExtra("minute", 0));
    }

    @Test
    public void changeDirectoryAndDateTimePicker() throws Exception {
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        int uid = activity.getApplicationInfo().uid;
        // While the manage-external-storage op is ignored, the change-directory button is hidden
        // and only the save label shows.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, activity.getPackageName(), AppOpsManager.MODE_IGNORED);
        openNewsRecording();
        assertEquals(View.GONE, view(R.id.btn_change_directory).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.textRecordingSaveLabel).getVisibility());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        openNewsRecording();
        Dialog recording = dialog();
        assertEquals(View.VISIBLE, view(R.id.btn_change_directory).getVisibility());
        click(R.id.btn_change_directory);
        // Row 0 of the storage browser's root is the primary volume, and OK picks it as the new
        // path.
        clickRow(0);
        click(R.id.btn_ok);
        String primary = Environment.getExternalStorageDirectory().getAbsolutePath();
        assertEquals(primary, ((TextView) recording.findViewById(R.id.text_recording_path)).getText().toString());
        // The path is shown in the recording dialog and stored under recording_storage_path, and a
        // later recording sends it as its path extra.
        assertEquals(primary, prefs().getString("recording_storage_path", null));
        installPlugin();
        recordNow("News", "5");
        assertEquals(primary, ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra("path"));

        // recording still refers to the earlier dialog, so its start field is clicked even though
        // recordNow has shown another dialog since.
        recording.findViewById(R.id.et_start_time).performClick();
        DatePickerDialog date = (DatePickerDialog) dialog();
        // Month 0 is January; the result 02-01-2030 21:05 shows day-month-year order.
        date.updateDate(2030, 0, 2);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) dialog();
        time.updateTime(21, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("02-01-2030 21:05", ((TextView) recording.findViewById(R.id.et_start_time)).getText().toString());
    }

    @Test
    public void deleteOldRecordingsKeepsTheLaterOnes() throws Exception {
        openNewsRecording();
        DatabaseHelper db = DatabaseHelper.getInstance(activity);
        // Two schedules end at 1,000 ms and 5,000 ms. With a cutoff of 3,000 ms only the first is
        // older and is removed.
        for (long end : new long[]{1_000, 5_000}) {
            RecordingScheduleModel model = new RecordingScheduleModel();
            model.setEndTime(end);
            db.addRecordingSchedule(model);
        }
        CustomDialogs.deleteOldRecordings(3_000);
        // Waits on an empty task submitted to BackgroundTask.EXECUTOR before reading rows, so work
        // queued there before it can finish.
        BackgroundTask.EXECUTOR.submit(() -> null).get();
        List<RecordingScheduleModel> left = db.getRecordingSchedules();
        assertEquals(1, left.size());
        assertEquals(5_000, left.get(0).getEndTime());
    }
}
