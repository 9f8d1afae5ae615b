/*
 * Drives each CustomDialogs builder through its views and checks the visible results. These are
 * the listener callbacks recorded by the base class's proxies, the preference keys that get
 * written, and the activities that get started or finished. Because calls and args collect every
 * callback made during one test, each expected list below spans all the dialogs opened in that
 * test, in order. The last test covers the non-dialog helpers: the loading dialog, the focus
 * animation, minute-precision time formatting and the time-range overlap check.
 */
package io.nn.neun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.adrenl.media.player.R;
import com.purpleplayer.iptv.android.activities.CategoryListActivity;
import com.purpleplayer.iptv.android.activities.LiveTVActivity;
import com.purpleplayer.iptv.android.activities.LiveTVActivity247;
import com.purpleplayer.iptv.android.activities.MovieSeriesActivity;
import com.purpleplayer.iptv.android.activities.SplashActivity;
import com.purpleplayer.iptv.android.views.FlowLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class DialogsTest extends DialogTestBase {

    @Test
    public void epgUrlIsSubmittedOnlyWhenEntered() {
        // The same proxy serves both EPG dialogs, so calls ends up holding the submit from the
        // first and the cancel from the second.
        CustomInterface.EpgUrlListener listener = listener(CustomInterface.EpgUrlListener.class);
        CustomDialogs.showM3uEpgDialog(activity, listener);
        // With the URL field empty, OK only sets an error on the field and reaches no listener.
        click(R.id.btn_ok);
        assertNotNull(((EditText) view(R.id.et_epg_url)).getError());
        assertTrue(calls.isEmpty());
        type(R.id.et_epg_url, "http://epg.test/guide.xml");
        click(R.id.btn_ok);
        // The entered URL arrives as the second argument of onSubmit; the first is not checked
        // here.
        assertEquals("http://epg.test/guide.xml", args.get(0)[1]);
        assertFalse(dialog().isShowing());
        CustomDialogs.showM3uEpgDialog(activity, listener);
        click(R.id.btn_cancel);
        assertEquals(List.of("onSubmit", "onCancel"), calls);
    }

    @Test
    public void instructionRewardedVideoAndUpdateMethods() {
        CustomDialogs.showInstructionDialog(activity, "Read this", listener(CustomInterface.InstructionListener.class));
        assertEquals("Read this", text(R.id.text_instruction));
        click(R.id.btn_ok);
        Dialog instruction = dialog();
        // With a null activity no new dialog appears, so the latest dialog is still the
        // instruction one.
        CustomDialogs.showRewardedVideoDialog(null, "h", "t", null);
        assertEquals(instruction, dialog());
        CustomDialogs.showRewardedVideoDialog(activity, "Reward", "Watch for a day free", null);
        assertEquals("Reward", text(R.id.text_header));
        assertEquals("Watch for a day free", text(R.id.text_reward));
        CustomDialogs.showInstallByDialog(activity, listener(CustomInterface.UpdateByListener.class));
        assertEquals("Install By", text(R.id.txtupdatetitle));
        // Pressing update before choosing a method shows a toast and leaves the dialog open.
        click(R.id.btn_update);
        assertEquals(activity.getString(R.string.str_select_any_method), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog().isShowing());
        // ll_by_apk gives 2 and ll_by_playstore gives 1, as checked below. args index 0 belongs to
        // the instruction's onOk, so the two onSelected calls sit at indexes 1 and 2.
        click(R.id.ll_by_apk);
        click(R.id.btn_update);
        CustomDialogs.showUpdateMethodDialog(activity, listener(CustomInterface.UpdateByListener.class));
        click(R.id.ll_by_playstore);
        click(R.id.btn_update);
        assertEquals(List.of("onOk", "onSelected", "onSelected"), calls);
        assertEquals(2, args.get(1)[1]);
        assertEquals(1, args.get(2)[1]);
    }

    @Test
    public void versionDialogFollowsTheStoredRemoteConfig() {
        // The dialog reads remote_config as JSON from preferences. A true version_force_update
        // hides the remind-me button.
        prefs().edit().putString("remote_config", "{\"version_message\":\"v2 is out\",\"version_force_update\":true}").commit();
        CustomDialogs.showVersionDialog(activity, listener(CustomInterface.VersionListener.class));
        assertEquals("v2 is out", text(R.id.text_msg));
        assertEquals(View.GONE, view(R.id.btn_remind_me).getVisibility());
        click(R.id.btn_update);
        // Without version_force_update the remind-me button is shown again.
        prefs().edit().putString("remote_config", "{\"version_message\":\"v3\"}").commit();
        CustomDialogs.showVersionDialog(activity, listener(CustomInterface.VersionListener.class));
        assertEquals(View.VISIBLE, view(R.id.btn_remind_me).getVisibility());
        click(R.id.btn_remind_me);
        assertEquals(List.of("onUpdate", "onRemindMe"), calls);
    }

    @Test
    public void settingsPasscodeMatchesTheRemoteConfig() {
        // With no app_settings_passcode stored, any entry is rejected as incorrect.
        CustomDialogs.showPasscodeDialog(activity, listener(CustomInterface.PasscodeListener.class));
        type(R.id.et_password, "anything");
        click(R.id.btn_ok);
        assertEquals(activity.getString(R.string.str_error_incorrect_passcode), ((EditText) view(R.id.et_password)).getError().toString());
        prefs().edit().putString("remote_config", "{\"app_settings_passcode\":\"4321\"}").commit();
        // The field is empty at this point, since a wrong entry clears it, as the 1234 attempt
        // below also shows. So the error now asks for a passcode instead.
        click(R.id.btn_ok);
        assertEquals(activity.getString(R.string.str_enter_passcode), ((EditText) view(R.id.et_password)).getError().toString());
        type(R.id.et_password, "1234");
        click(R.id.btn_ok);
        // A wrong passcode clears the field and keeps the dialog open without any callback.
        assertEquals("", text(R.id.et_password));
        assertTrue(dialog().isShowing());
        type(R.id.et_password, "4321");
        click(R.id.btn_ok);
        assertEquals(List.of("onSuccess"), calls);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void parentalControlMatchesTheStoredPassword() {
        // The parental dialog compares against parental_password in preferences, not against
        // remote_config.
        prefs().edit().putString("parental_password", "0000").commit();
        CustomDialogs.showParentalControlDialog(activity, listener(CustomInterface.PasscodeListener.class));
        type(R.id.et_password, "1111");
        click(R.id.btn_ok);
        assertEquals(activity.getString(R.string.str_error_incorrect_parental_password), ((EditText) view(R.id.et_password)).getError().toString());
        assertEquals("", text(R.id.et_password));
        type(R.id.et_password, "0000");
        click(R.id.btn_ok);
        assertEquals(List.of("onSuccess"), calls);
    }

    @Test
    public void channelReportButtons() throws Exception {
        CustomInterface.YesNoListener listener = listener(CustomInterface.YesNoListener.class);
        CustomDialogs.showChannelReportDialog(activity, listener);
        // Report reaches onYes and cancel reaches onNo; each dialog closes, so it is shown again
        // for every button.
        click(R.id.btn_report_channel);
        CustomDialogs.showChannelReportDialog(activity, listener);
        click(R.id.btn_cancel);
        assertEquals(List.of("onYes", "onNo"), calls);
        File cached = new File(activity.getCacheDir(), "images/a.png");
        // mkdirs and createNewFile both return true only when they really created the entries, so
        // the cache is known to be non-empty before clear-cache is pressed.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        CustomDialogs.showChannelReportDialog(activity, listener);
        click(R.id.btn_clearcache);
        // A count of 0 means the images subfolder went too, not only the file inside it.
        assertEquals(0, activity.getCacheDir().list().length);
        CustomDialogs.showChannelReportDialog(activity, listener);
        click(R.id.btn_restart_app);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Still 2 calls, so neither clear-cache nor restart reaches the listener.
        assertEquals(2, calls.size());
    }

    @Test
    public void sortByPreselectsTheStoredTypeOfEachScreen() {
        // Each row holds the activity, the screen type passed to the dialog, the preference key
        // read for it, the stored sort value and the row expected to be selected. The table pairs
        // 1 with default, 2 with latest, 3 with A to Z and 4 with Z to A.
        Object[][] cases = {
                {MovieSeriesActivity.class, "movie", "movie_sort_type", 2, R.id.ll_latest},
                {CategoryListActivity.class, "series", "series_category_sort_type", 3, R.id.ll_az},
                {CategoryListActivity.class, "catch_up", "live_category_sort_type", 4, R.id.ll_za},
                {CategoryListActivity.class, "24_7", "247_category_sort_type", 1, R.id.ll_default},
                {LiveTVActivity.class, "epg", "live_channel_sort_type", 4, R.id.ll_za},
                {LiveTVActivity247.class, "24_7", "247_channel_sort_type", 3, R.id.ll_az},
        };
        for (Object[] c : cases) {
            open((Class<? extends Activity>) c[0]);
            prefs().edit().putInt((String) c[2], (Integer) c[3]).commit();
            CustomDialogs.showSortByDialog(activity, listener(CustomInterface.SortByListener.class), (String) c[1]);
            // Opening the dialog copies the stored value into the static
            // Constants.currentSortType; the key name is the failure message.
            assertEquals(c[2].toString(), c[3], Constants.currentSortType);
            assertTrue(c[2].toString(), view((Integer) c[4]).isSelected());
        }
        // These checks apply to the last case, the 24/7 channel screen, where the latest option is
        // hidden; pressing OK there makes no call.
        assertEquals(View.GONE, view(R.id.ll_latest).getVisibility());
        click(R.id.btn_ok);
        assertTrue(calls.isEmpty());
        open(MovieSeriesActivity.class);
        // On the movie screen the series type shows the latest option.
        CustomDialogs.showSortByDialog(activity, listener(CustomInterface.SortByListener.class), "series");
        assertEquals(View.VISIBLE, view(R.id.ll_latest).getVisibility());
        // Choosing Z to A sets currentSortType to 4 at once and deselects the previous choice; OK
        // then passes 4 as the second argument of onSortData.
        click(R.id.ll_za);
        assertEquals(4, Constants.currentSortType);
        assertFalse(view(R.id.ll_default).isSelected());
        click(R.id.btn_ok);
        assertEquals(List.of("onSortData"), calls);
        assertEquals(4, args.get(0)[1]);
    }

    @Test
    public void smartTvCodeAndPercentageProgress() {
        CustomDialogs.showSmartTvProCodeDialog(activity, listener(CustomInterface.CodeListener.class));
        click(R.id.btn_submit);
        // An empty code sets an error and makes no call.
        assertNotNull(((EditText) view(R.id.et_code)).getError());
        type(R.id.et_code, "ab12");
        click(R.id.btn_submit);
        // The typed code ab12 is passed upper-cased, as AB12.
        assertEquals("AB12", args.get(0)[1]);
        CustomDialogs.showSmartTvProCodeDialog(activity, listener(CustomInterface.CodeListener.class));
        click(R.id.btn_close_app);
        // Unlike the other builders, this one returns its dialog. onShow is the third call, so its
        // arguments are at index 2: the progress bar and the percentage text view of that dialog.
        Dialog progress = CustomDialogs.showPercentageProgressDialog(activity, listener(CustomInterface.ProgressListener.class));
        assertTrue(progress.isShowing());
        assertEquals(view(R.id.percentage_progressBar), (ProgressBar) args.get(2)[1]);
        assertEquals(view(R.id.text_progress_percentage), args.get(2)[2]);
        click(R.id.btn_cancel);
        assertEquals(List.of("onSubmit", "onClose", "onShow", "onCancel"), calls);
        assertFalse(progress.isShowing());
    }

    @Test
    public void resumeStoresTheChoiceOnlyWhenRemembered() {
        CustomInterface.YesNoListener listener = listener(CustomInterface.YesNoListener.class);
        CustomDialogs.showResumeDialog(activity, "Movie", "Resume from 10:00?", listener);
        assertEquals("Movie", text(R.id.header_simple_recording));
        // Start over reaches onNo and stores nothing, because remember was not ticked.
        click(R.id.btn_startover);
        assertFalse(prefs().contains("playback_choice"));
        CustomDialogs.showResumeDialog(activity, "Movie", "Resume?", listener);
        // Ticking remember marks sf_linear selected; resume then stores "resume" under
        // playback_choice along with the remember flag.
        click(R.id.txt_remember);
        assertTrue(view(R.id.sf_linear).isSelected());
        click(R.id.btn_resume);
        assertEquals("resume", prefs().getString("playback_choice", null));
        assertTrue(prefs().getBoolean("remember_playback_choice", false));
        assertEquals(List.of("onNo", "onYes"), calls);
    }

    @Test
    public void exitStoresTheFlagOrChangesProvider() {
        CustomDialogs.showExitDialog(activity);
        // Yes sets app_exited and finishes the activity, so a fresh dashboard is opened for the
        // second part.
        click(R.id.btn_yes);
        assertTrue(prefs().getBoolean("app_exited", false));
        assertTrue(activity.isFinishing());
        open(com.purpleplayer.iptv.android.activities.DashBoardActivity.class);
        // With a provider_name stored, the no button reads change provider; pressing it removes
        // the key and starts the splash screen.
        prefs().edit().putString("provider_name", "Home").commit();
        CustomDialogs.showExitDialog(activity);
        assertEquals(activity.getString(R.string.str_change_provider), text(R.id.btn_no));
        click(R.id.btn_no);
        assertNull(prefs().getString("provider_name", null));
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void autoBootAndDeviceTypeStoreTheChoice() {
        CustomDialogs.showAutoBootDialog(activity, listener(CustomInterface.AutoBootListener.class));
        click(R.id.btn_yes);
        // Each getBoolean default is the opposite of the expected value, so the assertion fails if
        // the key was never written.
        assertTrue(prefs().getBoolean("auto_boot", false));
        CustomDialogs.showAutoBootDialog(activity, listener(CustomInterface.AutoBootListener.class));
        click(R.id.btn_no);
        assertFalse(prefs().getBoolean("auto_boot", true));
        CustomDialogs.showDeviceTypeDialog(activity, listener(CustomInterface.DeviceTypeListener.class));
        // Opening the device-type dialog already stores tv_layout as false and selects the mobile
        // row; the default of true proves the key was written.
        assertFalse(prefs().getBoolean("tv_layout", true));
        assertTrue(view(R.id.ll_mobile).isSelected());
        assertTrue(text(R.id.text_ins).contains(activity.getString(R.string.setting_mobile_layout)));
        click(R.id.ll_tv);
        // Choosing TV stores tv_layout true right away, before OK is pressed.
        assertTrue(prefs().getBoolean("tv_layout", false));
        assertFalse(view(R.id.ll_mobile).isSelected());
        click(R.id.btn_ok);
        // Two onDone calls come from the auto-boot dialogs and onSelected from the device-type OK.
        assertEquals(List.of("onDone", "onDone", "onSelected"), calls);
    }

    /** Each yes/no style dialog: both buttons reach the listener and close the dialog. */
    @Test
    public void promptButtonsReachTheirListeners() {
        CustomDialogs.showRestartDialog(activity, listener(CustomInterface.YesNoListener.class));
        both(R.id.btn_yes, R.id.btn_no, () -> CustomDialogs.showRestartDialog(activity, listener(CustomInterface.YesNoListener.class)));
        CustomDialogs.showRestartDialogWithText(activity, listener(CustomInterface.YesNoListener.class), "Restart now?");
        assertEquals("Restart now?", text(R.id.text_exit));
        // The reopened dialog gets empty text, since only its buttons are checked.
        both(R.id.btn_yes, R.id.btn_no, () -> CustomDialogs.showRestartDialogWithText(activity, listener(CustomInterface.YesNoListener.class), ""));
        CustomDialogs.showAskPermissionDialog(activity, listener(CustomInterface.AskPermissionListener.class));
        both(R.id.btn_yes, R.id.btn_no, () -> CustomDialogs.showAskPermissionDialog(activity, listener(CustomInterface.AskPermissionListener.class)));
        CustomDialogs.showDeclinePermissionDialog(activity, listener(CustomInterface.DeclinePermissionListener.class));
        both(R.id.btn_yes, R.id.btn_no, () -> CustomDialogs.showDeclinePermissionDialog(activity, listener(CustomInterface.DeclinePermissionListener.class)));
        CustomDialogs.showDeleteDialog(activity, "News.mp4", listener(CustomInterface.DeleteListener.class));
        assertTrue(text(R.id.text_instruction).contains("News.mp4"));
        // The delete dialog gets only its OK press, which adds a single onDelete.
        click(R.id.btn_ok);
        CustomDialogs.showConfirmDialog(activity, "Sure?", listener(CustomInterface.YesNoListener.class));
        both(R.id.btn_ok, R.id.btn_cancel, () -> CustomDialogs.showConfirmDialog(activity, "", listener(CustomInterface.YesNoListener.class)));
        CustomDialogs.showNoInternetDialog(activity, "Offline", listener(CustomInterface.NoInternetListener.class));
        assertEquals("Offline", text(R.id.text_instruction));
        both(R.id.btn_ok, R.id.btn_cancel, () -> CustomDialogs.showNoInternetDialog(activity, "", listener(CustomInterface.NoInternetListener.class)));
        CustomDialogs.showExitMultiscreenDialog(activity, listener(CustomInterface.MultiScreenExitListener.class));
        both(R.id.btn_exit, R.id.btn_change_layout, () -> CustomDialogs.showExitMultiscreenDialog(activity, listener(CustomInterface.MultiScreenExitListener.class)));
        CustomDialogs.showRefreshWarningDialog(activity, "Refresh?", listener(CustomInterface.WarningListener.class));
        both(R.id.btn_yes, R.id.btn_no, () -> CustomDialogs.showRefreshWarningDialog(activity, "", listener(CustomInterface.WarningListener.class)));
        CustomDialogs.showExitConfirmDialog(activity, "Leave?", listener(CustomInterface.WarningListener.class));
        assertEquals("Leave?", text(R.id.text_exit));
        both(R.id.btn_yes, R.id.btn_no, () -> CustomDialogs.showExitConfirmDialog(activity, "", listener(CustomInterface.WarningListener.class)));
        // Nine dialogs pass through both, adding two calls each, plus the one onDelete, giving 19
        // entries.
        assertEquals(Arrays.asList("onYes", "onNo", "onYes", "onNo", "onAllow", "onDeny", "onYes", "onNo", "onDelete",
                "onYes", "onNo", "onOk", "onCancel", "onExit", "onChangeLayout", "onYes", "onNo", "onYes", "onNo"), calls);
    }

    /**
     * The dialog must already be showing; the first button closes it, reopen shows a new one and
     * the second button must close that one too.
     */
    private void both(int first, int second, Runnable reopen) {
        click(first);
        assertFalse(dialog().isShowing());
        reopen.run();
        click(second);
        assertFalse(dialog().isShowing());
    }

    @Test
    public void flowTypeImagesGiveTheirLayoutType() {
        int[] images = {R.id.type_1, R.id.type_2, R.id.type_3, R.id.type_4, R.id.type_5, R.id.type_6};
        int[] types = {FlowLayout.TYPE_1, FlowLayout.TYPE_2, FlowLayout.TYPE_3, FlowLayout.TYPE_4, FlowLayout.TYPE_5, FlowLayout.TYPE_6};
        // images and types are aligned by index. Each click adds one call, so the layout type for
        // image i is the first argument of call i.
        for (int i = 0; i < images.length; i++) {
            CustomDialogs.showFlowTypeDialog(activity, listener(CustomInterface.LayoutTypeListener.class));
            click(images[i]);
            assertEquals(types[i], args.get(i)[0]);
        }
        // All six types are different, so no two images can give the same layout.
        assertEquals(6, Arrays.stream(types).distinct().count());
        // With a null listener, the back icon finishes the activity.
        CustomDialogs.showFlowTypeDialog(activity, null);
        click(R.id.header_back_icon);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingFocusAndTimeHelpers() throws Exception {
        CustomDialogs.showLoadingDialog(activity, "Loading channels");
        Dialog first = dialog();
        CustomDialogs.showLoadingDialog(activity, "Loading EPG");
        assertEquals("Loading EPG", text(R.id.txt_loading));
        // One dismiss hides both loading dialogs: the second opened and the first.
        CustomDialogs.dismissLoadingDialog();
        assertFalse(dialog().isShowing());
        assertFalse(first.isShowing());

        View tile = new View(activity);
        tile.setFocusable(true);
        // Gaining focus sets FOCUS_SCALE at once. Losing focus reaches NORMAL_SCALE only after the
        // looper is idled, and it also clears the selected state. The 0f delta demands exact
        // values.
        CustomDialogs.setupFocusAnimation(tile);
        tile.getOnFocusChangeListener().onFocusChange(tile, true);
        assertEquals(CustomDialogs.FOCUS_SCALE, tile.getScaleX(), 0f);
        tile.setSelected(true);
        tile.getOnFocusChangeListener().onFocusChange(tile, false);
        ShadowLooper.idleMainLooper();
        assertEquals(CustomDialogs.NORMAL_SCALE, tile.getScaleY(), 0f);
        assertFalse(tile.isSelected());

        long ten = new java.text.SimpleDateFormat(CustomDialogs.dateFormatPattern).parse("01-03-2027 10:00").getTime();
        long hour = 3_600_000L;
        // 45,300 ms is 45.3 seconds past 10:00, yet the result is still 10:00, so formatMillis
        // works to the minute.
        assertEquals("01-03-2027 10:00", CustomDialogs.formatMillis(ten + 45_300));
        // Arguments are two ranges, start and end of each. Overlapping the end, overlapping the
        // start, containing and identical ranges are all taken. A range starting exactly at 11:00,
        // when the first ends, counts as free, like one three hours later.
        assertFalse(CustomDialogs.isTimeRangeFree(ten, ten + hour, ten + hour / 2, ten + 2 * hour));
        assertFalse(CustomDialogs.isTimeRangeFree(ten, ten + hour, ten - hour, ten + hour / 2));
        assertFalse(CustomDialogs.isTimeRangeFree(ten, ten + hour, ten - hour, ten + 2 * hour));
        assertFalse(CustomDialogs.isTimeRangeFree(ten, ten + hour, ten, ten + hour));
        assertTrue(CustomDialogs.isTimeRangeFree(ten, ten + hour, ten + hour, ten + 2 * hour));
        assertTrue(CustomDialogs.isTimeRangeFree(ten, ten + hour, ten + 3 * hour, ten + 4 * hour));
    }
}
