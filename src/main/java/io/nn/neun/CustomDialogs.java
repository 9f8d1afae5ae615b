/*
 * Builds and shows the app's full-screen dialogs: inflate a layout, fill in text, attach click
 * handlers, show. Each handler writes preferences, calls the caller's listener or starts an
 * activity, then dismisses the dialog. The two start-recording dialogs validate their input and
 * then either schedule a recording or send it straight to the recording plugin through
 * sendToRecordingPlugin. A few static fields carry state between calls: the single loading dialog,
 * the context saved by the recording dialogs for deleteOldRecordings, the storage browser's
 * adapter, the last view focused under setupFocusAnimation, and Constants.currentSortType set by
 * the sort dialog. Several methods cast the given Context to Activity, so those calls need an
 * Activity, not an application context.
 */
package io.nn.neun;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.adrenl.media.player.R;
import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.purpleplayer.iptv.android.MyApplication;
import com.purpleplayer.iptv.android.activities.CategoryListActivity;
import com.purpleplayer.iptv.android.activities.DashBoardActivity;
import com.purpleplayer.iptv.android.activities.LiveTVActivity;
import com.purpleplayer.iptv.android.activities.LiveTVActivity247;
import com.purpleplayer.iptv.android.activities.MovieSeriesActivity;
import com.purpleplayer.iptv.android.activities.SettingsFragmentActivity;
import com.purpleplayer.iptv.android.activities.SplashActivity;
import com.purpleplayer.iptv.android.database.DatabaseHelper;
import com.purpleplayer.iptv.android.fragments.DashboardTwelveFragment;
import com.purpleplayer.iptv.android.fragments.LiveEPGFragment;
import com.purpleplayer.iptv.android.models.ConnectionInfoModel;
import com.purpleplayer.iptv.android.models.LiveChannelModel;
import com.purpleplayer.iptv.android.models.LiveChannelModel247;
import com.purpleplayer.iptv.android.models.RecordingScheduleModel;
import com.purpleplayer.iptv.android.models.RemoteConfigModel;
import com.purpleplayer.iptv.android.receivers.OTGReceiver;
import com.purpleplayer.iptv.android.utils.UtilMethods;
import com.purpleplayer.iptv.android.views.FlowLayout;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Every member is static and the class keeps no per-instance state, so callers use it only through
 * its static methods and fields.
 */
public class CustomDialogs {
    public static final String TAG = "CustomDialogs";
    public static final float FOCUS_SCALE = 1.01f;
    public static final float NORMAL_SCALE = 1.0f;
    /**
     * This initializer runs when the class is first loaded and calls MyApplication.getContext() at
     * that moment, so the application context must already exist before any member of this class
     * is touched.
     */
    public static final String usbPermissionAction = MyApplication.getContext().getPackageName() + ".otgusb.USB_PERMISSION";
    public static PendingIntent pendingIntent;
    public static UsbManager usbManager;
    public static OTGReceiver otgReceiver;
    public static boolean otgPermissionGranted = false;
    /**
     * Holds at most one loading dialog. showLoadingDialog replaces it and dismissLoadingDialog
     * closes it. Both showing and closing go through this one shared field.
     */
    public static Dialog loadingDialog;
    /**
     * Set only by the two start-recording dialogs and read back through getCurrentContext. Until
     * one of them has run it is null, and that null is what deleteOldRecordings passes to
     * DatabaseHelper.getInstance.
     */
    public static Context currentContext;
    /**
     * Replaced on every showStorageBrowserDialog call. That dialog's own item-click handler
     * reaches the adapter again through getStorageAdapter, so a second browser opened later
     * redirects that handler's refreshes to the newer adapter.
     */
    public static StorageAdapter storageAdapter = null;
    /**
     * Minute precision, day-month-year with a 24-hour clock. formatMillis writes with it and
     * isTimeRangeFree parses with it, so a round trip drops seconds and milliseconds: a time of
     * 10:00:45.123 comes back as 10:00:00.000.
     */
    public static String dateFormatPattern = "dd-MM-yyyy HH:mm";
    public static ArrayList<RecordingScheduleModel> recordingSchedules;
    /**
     * Shared by every view passed to setupFocusAnimation: it always points at the view that most
     * recently gained focus among them, not at one view per listener.
     */
    public static View focusedView;

    /**
     * Runs the database delete inside a BackgroundTask and returns at once without waiting for the
     * result. The context used is whatever the start-recording dialogs last stored in
     * currentContext.
     */
    @SuppressLint("StaticFieldLeak")
    public static void deleteOldRecordings(long timeMillis) {
        new BackgroundTask<Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                // timeMillis is forwarded unchanged, so its meaning is decided by
                // DatabaseHelper.deleteOldRecordings.
                DatabaseHelper.getInstance(getCurrentContext()).deleteOldRecordings(timeMillis);
                return null;
            }
        }.execute();
    }

    /**
     * Dialog To Add M3U Epg Url
     * @param context     current context
     * @param epgListener this is listener
     */
    public static void showM3uEpgDialog(final Context context, final CustomInterface.EpgUrlListener epgListener) {
        UtilMethods.log("m3uepg123_", "showM3uEpgDialog");
        // Uses ThemeDialog, the same style as most other dialogs here, so the dialog takes the
        // shared full-screen look.
        final Dialog epgDialog = new Dialog(context, R.style.ThemeDialog);
        epgDialog.setContentView(R.layout.dialog_epg);
        final EditText epgUrlEdit = epgDialog.findViewById(R.id.et_epg_url);
        TextView okButton = epgDialog.findViewById(R.id.btn_ok);
        TextView cancelButton = epgDialog.findViewById(R.id.btn_cancel);

        // The keyboard is raised before the dialog is shown, so the URL field is ready for typing
        // as soon as it appears.
        UtilMethods.showKeyboard(context, epgUrlEdit);
        UtilMethods.log("m3uepg123_", epgUrlEdit.getText().toString());
        // Cancel hides the keyboard and dismisses first; the listener's onCancel then receives a
        // dialog that has already been closed.
        cancelButton.setOnClickListener(v -> {
            UtilMethods.hideKeyboard(context, epgUrlEdit);
            epgDialog.dismiss();
            if (epgListener != null)
                epgListener.onCancel(epgDialog);
        });
        // Any non-empty text is accepted, with no check on the URL's form. An empty field marks
        // the field with an error and leaves the dialog open.
        okButton.setOnClickListener(v -> {
            String epgURL = epgUrlEdit.getText().toString();
            if (epgURL.length() > 0) {
                UtilMethods.hideKeyboard(context, epgUrlEdit);
                if (epgListener != null)
                    epgListener.onSubmit(epgDialog, epgURL);
                // onSubmit runs before the dismiss, so the listener still sees the dialog on
                // screen when it is called.
                epgDialog.dismiss();
            } else {
                epgUrlEdit.setError(context.getString(R.string.str_enter_epg_url));
            }
        });
        // MATCH_PARENT for both width and height makes the dialog fill the screen. The other
        // dialogs here use the same setting.
        epgDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        epgDialog.show();
    }


    /**
     * Dialog To Show an instruction
     * @param mContext     current context
     * @param instruction this is instruction
     * @param listener this is listener
     */
    public static void showInstructionDialog(Context mContext, String instruction, final CustomInterface.InstructionListener listener) {
        // Because the dialog is not cancelable, back and outside touches are ignored, and only the
        // two buttons can close it.
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_xstream_multi);
        dialog.setCancelable(false);
        TextView text_instruction = dialog.findViewById(R.id.text_instruction);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        // Gives OK the initial focus so a D-pad user can confirm with a single press.
        btn_ok.requestFocus();
        text_instruction.setText(instruction);

        // Cancel closes silently; only OK reaches the listener, through onOk.
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(v -> {
            if (listener != null)
                listener.onOk();
            dialog.dismiss();
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    public static void showRewardedVideoDialog(Context mContext, String reward_header, String reward_text, final RewardedAd rewardedVideoAd) {
        // A null context shows nothing and returns without error.
        if (mContext != null) {
            final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
            dialog.setContentView(R.layout.dialog_watch_rewarded_video);
            TextView text_reward = dialog.findViewById(R.id.text_reward);
            TextView text_header = dialog.findViewById(R.id.text_header);
            TextView btn_watch = dialog.findViewById(R.id.btn_watch);
            TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
            text_reward.setText(reward_text);
            text_header.setText(reward_header);

            btn_cancel.setOnClickListener(v -> dialog.dismiss());
            // Both buttons only dismiss the dialog; neither one notifies anything else.
            btn_watch.setOnClickListener(v -> dialog.dismiss());
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.show();
        }
    }

    /**
     * Not cancelable, so back does not close it. Whether the user can get out without updating
     * depends on the remind-me button below.
     */
    public static void showVersionDialog(Context mContext, final CustomInterface.VersionListener versionListener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_version);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_remind_me = dialog.findViewById(R.id.btn_remind_me);
        TextView btn_update = dialog.findViewById(R.id.btn_update);
        RemoteConfigModel configModel = MyApplication.getInstance().getPrefManager().getRemoteConfigModel();
        if (configModel != null)
            text_msg.setText(configModel.getVersion_message());
        // With a forced update the remind-me button is hidden. Together with setCancelable(false),
        // update is then the only way out. A null config leaves the message at the layout's
        // default and keeps remind-me visible.
        if (configModel != null && configModel.isVersion_force_update()) {
            btn_remind_me.setVisibility(View.GONE);
        } else {
            btn_remind_me.setVisibility(View.VISIBLE);
        }
        btn_remind_me.setOnClickListener(v -> {
            if (versionListener != null)
                versionListener.onRemindMe(dialog);
            dialog.dismiss();
        });
        btn_update.setOnClickListener(v -> {
            if (versionListener != null)
                versionListener.onUpdate(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The context is cast to Activity, so passing a non-Activity context throws here. A
        // destroyed activity skips show, so no window is opened on a dead host.
        if (!((Activity) mContext).isDestroyed())
            dialog.show();
    }

    /**
     * Serves the channel-report dialog's clear-cache button. The dialog is closed before
     * DashboardTwelveFragment.clearCache runs; the view argument is not read.
     */
    public static void clearCacheAndDismiss(Dialog dialog, Context mContext, View v) {

        dialog.dismiss();
        DashboardTwelveFragment.clearCache(mContext);
    }

    /**
     * OK compares the typed text with the remote config's app_settings_passcode by exact,
     * case-sensitive String.equals. On success the listener runs and then the dialog closes. A
     * wrong entry shows an error, clears the field and refocuses it, leaving the dialog open for
     * another try.
     */
    public static void showPasscodeDialog(final Context context, final CustomInterface.PasscodeListener passcodeListener) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_setting_passcode);
        EditText et_password = dialog.findViewById(R.id.et_password);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        et_password.requestFocus();
        btn_cancel.setOnClickListener(v -> {
            UtilMethods.hideKeyboard(context, btn_cancel);
            if (passcodeListener != null)
                passcodeListener.onCancel(dialog);
            dialog.dismiss();
        });
        btn_ok.setOnClickListener(v -> {
            // getText().toString() never gives null, so an untouched field reaches
            // TextUtils.isEmpty as an empty string and takes the "enter passcode" branch.
            String pwd = et_password.getText().toString();
            if (!TextUtils.isEmpty(pwd)) {
                if (pwd.equals(MyApplication.getRemoteConfig().getApp_settings_passcode())) {
                    if (passcodeListener != null)
                        passcodeListener.onSuccess(dialog);
                    dialog.dismiss();
                } else {
                    // Clearing the text after setError keeps the dialog open for a retry; the
                    // listener hears nothing about the failed attempt.
                    et_password.setError(context.getString(R.string.str_error_incorrect_passcode));
                    et_password.setText("");
                    et_password.requestFocus();
                }
            } else
                et_password.setError(context.getString(R.string.str_enter_passcode));
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Shares dialog_update_by with showUpdateMethodDialog and differs only by overwriting the
     * title and button text with fixed English strings. The chosen method reaches the listener as
     * 1 for Play Store or 2 for APK.
     */
    public static void showInstallByDialog(final Context context, final CustomInterface.UpdateByListener updateByListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_update_by);
        LinearLayout ll_by_playstore = dialog.findViewById(R.id.ll_by_playstore);
        LinearLayout ll_by_apk = dialog.findViewById(R.id.ll_by_apk);
        TextView btn_update = dialog.findViewById(R.id.btn_update);
        TextView txtupdatetitle = dialog.findViewById(R.id.txtupdatetitle);
        txtupdatetitle.setText("Install By");
        btn_update.setText("Install Now");
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        // A one-element array, because the lambdas below can only capture effectively final locals
        // but still need to change the choice.
        int[] selected = new int[1];

        // -1 means no method chosen yet. Rows set 1 or 2, and nothing ever resets the value to -1.
        selected[0] = -1;

        ll_by_playstore.setOnClickListener(v -> {
            ll_by_playstore.setSelected(true);
            ll_by_apk.setSelected(false);
            selected[0] = 1;
        });
        ll_by_apk.setOnClickListener(v -> {
            ll_by_playstore.setSelected(false);
            ll_by_apk.setSelected(true);
            selected[0] = 2;
        });

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (updateByListener != null)
                updateByListener.onCancel(dialog);
        });

        btn_update.setOnClickListener(v -> {
            // Without a chosen method, Update shows a toast and leaves the dialog open. Once
            // chosen, the dialog closes first and onSelected follows.
            if (selected[0] != -1) {
                dialog.dismiss();
                if (updateByListener != null)
                    updateByListener.onSelected(dialog, selected[0]);
            } else {
                Toast.makeText(context, context.getString(R.string.str_select_any_method), Toast.LENGTH_LONG).show();
            }

        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Works like showPasscodeDialog, but compares against the parental password stored in
     * preferences rather than remote config. An empty entry here also moves focus back to the
     * field.
     */
    public static void showParentalControlDialog(final Context context, final CustomInterface.PasscodeListener passcodeListener) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_parental_control);
        EditText et_password = dialog.findViewById(R.id.et_password);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        et_password.requestFocus();
        btn_cancel.setOnClickListener(v -> {
            UtilMethods.hideKeyboard(context, btn_cancel);

            if (passcodeListener != null)
                passcodeListener.onCancel(dialog);
            dialog.dismiss();
        });
        btn_ok.setOnClickListener(v -> {
            String pwd = et_password.getText().toString();
            if (!TextUtils.isEmpty(pwd)) {
                // The check is a plain String.equals, so a stored null password matches no entry
                // and every attempt takes the error path.
                if (pwd.equals(MyApplication.getInstance().getPrefManager().getParentalPassword())) {
                    if (passcodeListener != null)
                        passcodeListener.onSuccess(dialog);
                    dialog.dismiss();
                } else {
                    et_password.setError(context.getString(R.string.str_error_incorrect_parental_password));
                    et_password.setText("");
                    et_password.requestFocus();
                }
            } else {
                // The error is set on the field and focus returned to it; the dialog stays open.
                et_password.setError(context.getString(R.string.str_enter_parental_password));
                et_password.requestFocus();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Renders a millisecond timestamp with dateFormatPattern in the device's default time zone and
     * locale, dropping seconds.
     */
    public static String formatMillis(long milliSeconds) {
        // A fresh SimpleDateFormat on each call, because SimpleDateFormat instances are not
        // thread-safe and this static method can be reached from any thread.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatPattern);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }

    /**
     * Four buttons, each handed to a helper: clear cache, restart the app, cancel (onNo with
     * keyboard hidden) and report channel (onYes). Only cancel and report reach the listener.
     */
    public static void showChannelReportDialog(final Context mContext, final CustomInterface.YesNoListener customDiaologInterfaceYesNo) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_channel_report_alert);
        TextView btn_clearcache = dialog.findViewById(R.id.btn_clearcache);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView btn_restart_app = dialog.findViewById(R.id.btn_restart_app);
        TextView btn_report_channel = dialog.findViewById(R.id.btn_report_channel);

        // The lambdas pass the click's View through to the helpers, which ignore it.
        btn_clearcache.setOnClickListener(v -> clearCacheAndDismiss(dialog, mContext, v));
        btn_restart_app.setOnClickListener(v -> restartApp(dialog, mContext, v));
        btn_cancel.setOnClickListener(v -> cancelAndDismiss(mContext, btn_cancel, customDiaologInterfaceYesNo, dialog, v));
        btn_report_channel.setOnClickListener(v -> dismissWithCallback(customDiaologInterfaceYesNo, dialog, v));

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Same Activity requirement and destroyed-host guard as in showVersionDialog.
        if (!((Activity) mContext).isDestroyed())
            dialog.show();
    }

    /**
     * Decides which stored sort type to preselect, using both mediatype and the type of the
     * calling activity, then reports the user's pick through onSortData. The row codes are 1
     * default, 2 latest or recently added, 3 A-Z and 4 Z-A. Along the way
     * Constants.currentSortType is overwritten, both while loading and on every row click.
     */
    public static void showSortByDialog(Context mContext, final CustomInterface.SortByListener sortByListener, @Nullable String mediatype) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_sort_by);
        LinearLayout ll_default = dialog.findViewById(R.id.ll_default);
        LinearLayout ll_az = dialog.findViewById(R.id.ll_az);
        LinearLayout ll_za = dialog.findViewById(R.id.ll_za);
        LinearLayout ll_latest = dialog.findViewById(R.id.ll_latest);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView txtlatestrecentlyadded = dialog.findViewById(R.id.txtlatestrecentlyadded);

        // The "latest" row is made visible and relabelled only when the host is
        // MovieSeriesActivity; for every other host its visibility is left as the layout sets it.
        if (mContext instanceof MovieSeriesActivity) {
            ll_latest.setVisibility(View.VISIBLE);
            txtlatestrecentlyadded.setText(mContext.getResources().getString(R.string.str_recently_added));
        }
        // First pass: non-empty "movie" or "series" loads the content sort type. Any other value
        // leaves Constants.currentSortType as it was.
        if (mediatype != null && !mediatype.equals("")) {
            if (mediatype.equals("movie")) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().getMovieSortType();
            } else if (mediatype.equals("series")) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().getSeriesSortType();
            }
        }
        UtilMethods.log("currently_selecte before", String.valueOf(Constants.currentSortType));
        // Second pass, by host activity: a CategoryListActivity host replaces the value with the
        // category sort type for the media type. Example: host CategoryListActivity with "movie"
        // ends with getMovieCategorySortType(), not getMovieSortType().
        if (mContext instanceof CategoryListActivity) {
            Log.e(TAG, "showSortingDialog: mContext isn of cat & mediatype = " + mediatype);
            // This branch calls mediatype.equals with no null check, so callers in
            // CategoryListActivity must pass a non-null mediatype.
            if (mediatype.equals("movie")) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().getMovieCategorySortType();
            } else if (mediatype.equals("series")) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().getSeriesCategorySortType();
            } else if (mediatype.equals("live") || mediatype.equals("epg") || mediatype.equals("catch_up")) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().getLiveCategorySortType();
            } else if (mediatype.equals("24_7")) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().get247CategorySortType();
            }
        } else if (mContext instanceof LiveTVActivity) {
            Log.e(TAG, "showSortingDialog: mContext not isn of cat");
            // LiveTVActivity hosts switch to the live channel sort type only for "live", "epg" or
            // "catch_up". Any other media type keeps the value from the first pass.
            if (mediatype != null && (mediatype.equals("live") || mediatype.equals("epg") || mediatype.equals("catch_up"))) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().getLiveChannelSortType();
            }
        } else if (mContext instanceof LiveTVActivity247) {
            Log.e(TAG, "showSortingDialog: mContext not isn of cat");
            if (mediatype != null && mediatype.equals("24_7")) {
                Constants.currentSortType = MyApplication.getInstance().getPrefManager().get247ChannelSortType();
            }
        } else {
            Log.e(TAG, "showSortingDialog: mContext not isn of cat and LiveTVActivity");
        }

        UtilMethods.log("currently_selecte after", String.valueOf(Constants.currentSortType));
        // 1 = default, 2 = latest, 3 = A-Z, 4 = Z-A
        if (Constants.currentSortType == 3) {
            ll_az.setSelected(true);
        } else if (Constants.currentSortType == 4) {
            ll_za.setSelected(true);
        } else if (Constants.currentSortType == 1) {
            ll_default.setSelected(true);
        } else if (Constants.currentSortType == 2) {
            ll_latest.setSelected(true);
        }

        // 0 means no row clicked in this dialog. Highlighting the preselected row above does not
        // change it.
        int[] selected = new int[1];
        selected[0] = 0;
        // Each row handler clears the other three highlights and writes both the local pick and
        // the global Constants.currentSortType, so the global changes at click time even if the
        // user then cancels.
        ll_default.setOnClickListener(v -> {
            ll_default.setSelected(true);
            ll_az.setSelected(false);
            ll_za.setSelected(false);
            ll_latest.setSelected(false);
            selected[0] = 1;
            Constants.currentSortType = 1;
        });
        ll_az.setOnClickListener(v -> {
            ll_default.setSelected(false);
            ll_az.setSelected(true);
            ll_za.setSelected(false);
            ll_latest.setSelected(false);
            selected[0] = 3;
            Constants.currentSortType = 3;
        });
        ll_za.setOnClickListener(v -> {
            ll_default.setSelected(false);
            ll_az.setSelected(false);
            ll_za.setSelected(true);
            ll_latest.setSelected(false);
            selected[0] = 4;
            Constants.currentSortType = 4;
        });
        ll_latest.setOnClickListener(v -> {
            ll_default.setSelected(false);
            ll_az.setSelected(false);
            ll_za.setSelected(false);
            ll_latest.setSelected(true);
            selected[0] = 2;
            Constants.currentSortType = 2;
        });


        // Cancel only closes the dialog; any global sort type already written by a row click stays
        // in place.
        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });

        // OK closes first and calls back only when a row was clicked. Example: the dialog opens
        // with A-Z highlighted and the user presses OK at once; selected[0] is still 0, so
        // onSortData is not called.
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (sortByListener != null) {
                Log.e(TAG, "onClick: onSortData :" + selected[0]);
                if (selected[0] != 0)
                    sortByListener.onSortData(dialog, selected[0]);
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Flips the layout's selected state. The view argument is accepted so the method fits a
     * click-listener lambda, but it is not read.
     */
    public static void toggleSelected(LinearLayout linearLayout, View view) {
        if (linearLayout.isSelected()) {
            linearLayout.setSelected(false);
        } else {
            linearLayout.setSelected(true);
        }
    }

    /**
     * Not cancelable; the user leaves only by submitting a code or through close-app. Close
     * dismisses first and then notifies the listener through onClose.
     */
    public static void showSmartTvProCodeDialog(final Context context, final CustomInterface.CodeListener codeListener) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_smarttvprocode);
        EditText et_code = dialog.findViewById(R.id.et_code);
        TextView btn_submit = dialog.findViewById(R.id.btn_submit);
        TextView btn_close_app = dialog.findViewById(R.id.btn_close_app);
        btn_close_app.setOnClickListener(v -> {
            dialog.dismiss();
            if (codeListener != null)
                codeListener.onClose(dialog);
        });
        btn_submit.setOnClickListener(v -> {
            // The code is upper-cased before the length check and the callback, so "ab12" reaches
            // onSubmit as "AB12".
            String code = et_code.getText().toString().toUpperCase();
            if (code.length() > 0) {
                if (codeListener != null)
                    codeListener.onSubmit(dialog, code);
                dialog.dismiss();
            } else {
                et_code.setError(context.getString(R.string.str_enter_code));
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * onShow gets the progress bar and percentage label before the dialog is shown, so the caller
     * can keep them to update progress later. The dialog is returned so the caller can dismiss it
     * when the work ends. The dialog is not cancelable, so only the cancel button, or the caller,
     * closes it.
     */
    public static Dialog showPercentageProgressDialog(Context mContext, final CustomInterface.ProgressListener progressListener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_percentage_progress);
        ProgressBar percentage_progressBar = dialog.findViewById(R.id.percentage_progressBar);
        TextView text_progress_percentage = dialog.findViewById(R.id.text_progress_percentage);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        // Called before show, so any values the listener sets on the bar or label are in place
        // when the dialog first appears.
        if (progressListener != null)
            progressListener.onShow(dialog, percentage_progressBar, text_progress_percentage);
        btn_cancel.setOnClickListener(v -> {
            if (progressListener != null)
                progressListener.onCancel(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
        // The same instance passed to onShow, so the caller can compare or dismiss either
        // reference.
        return dialog;
    }

    /**
     * Offers resume or start over, with an optional "remember" toggle. Resume calls onYes and
     * start over calls onNo. With the toggle on, the matching choice ("resume" or "startover") is
     * also saved and the remember flag set. Back closes the dialog and finishes the host activity,
     * so the context must be an Activity.
     */
    public static void showResumeDialog(final Context context, String header, String instruction, final CustomInterface.YesNoListener listener) {
        // An anonymous Dialog subclass so back can do more than close: super.onBackPressed closes
        // the dialog, then the host activity is finished.
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog) {
            @Override
            public void onBackPressed() {
                super.onBackPressed();
                ((Activity) context).finish();
            }
        };
        dialog.setContentView(R.layout.dialog_resume_alert);
        TextView text_instruction = dialog.findViewById(R.id.text_instruction);
        TextView text_header = dialog.findViewById(R.id.header_simple_recording);
        TextView btn_resume = dialog.findViewById(R.id.btn_resume);
        TextView btn_startover = dialog.findViewById(R.id.btn_startover);
        LinearLayout sfLayout = dialog.findViewById(R.id.sf_linear);
        TextView txt_remember = dialog.findViewById(R.id.txt_remember);

        // Tapping the label toggles the same container as tapping the container itself, so either
        // target flips the remember flag.
        txt_remember.setOnClickListener(v -> {
            if (sfLayout.isSelected()) {
                sfLayout.setSelected(false);
            } else {
                sfLayout.setSelected(true);
            }
        });

        sfLayout.setOnClickListener(v -> toggleSelected(sfLayout, v));

        text_header.setText(header);
        text_instruction.setText(instruction);
        // The listener is called before the preferences are written, so code inside onNo or onYes
        // that reads the playback choice still sees the old stored values.
        btn_startover.setOnClickListener(v -> {
            if (listener != null)
                listener.onNo(dialog);
            // The choice is saved only when remember is selected; leaving it off never clears an
            // earlier remembered choice.
            if (sfLayout.isSelected()) {
                MyApplication.getInstance().getPrefManager().setRememberPlaybackChoice(true);
                MyApplication.getInstance().getPrefManager().setPlaybackChoice("startover");
            }
            dialog.dismiss();
        });
        btn_resume.setOnClickListener(v -> {
            if (listener != null)
                listener.onYes(dialog);
            if (sfLayout.isSelected()) {
                MyApplication.getInstance().getPrefManager().setRememberPlaybackChoice(true);
                MyApplication.getInstance().getPrefManager().setPlaybackChoice("resume");
            }
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * @param mContext        application's current context
     * @param liveChannelModel current LiveChannelModel object
     * @param name            (Show name)
     * @param connectionInfoModel       connection model
     */
    public static void showStartRecordingDialog(final Context mContext, final LiveChannelModel liveChannelModel, String name, final String url, final ConnectionInfoModel connectionInfoModel) {
        currentContext = mContext;     // kept for later use through getCurrentContext()
        // The dialog starts in simple mode (record now, for a duration) and can switch to
        // scheduled mode (start and end time) through the two headers. OK validates the active
        // mode. Simple mode goes to sendToRecordingPlugin; scheduled mode builds a
        // RecordingScheduleModel for CommonMethods.scheduleRecording.
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_start_recording);
        TextView header_simple_recording = dialog.findViewById(R.id.header_simple_recording);
        TextView header_schedule_recording = dialog.findViewById(R.id.header_schedule_recording);
        EditText et_name = dialog.findViewById(R.id.et_name);
        EditText et_duration = dialog.findViewById(R.id.et_duration);
        TextView textRecordingSaveLabel = dialog.findViewById(R.id.textRecordingSaveLabel);
        // Hidden here and re-shown below only when the default recording path is in use.
        textRecordingSaveLabel.setVisibility(View.GONE);
        TextView et_start_time = dialog.findViewById(R.id.et_start_time);
        TextView et_end_time = dialog.findViewById(R.id.et_end_time);

        LinearLayout ll_schedule_recording_field = dialog.findViewById(R.id.ll_schedule_recording_field);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView btn_change_directory = dialog.findViewById(R.id.btn_change_directory);
        TextView text_recording_path = dialog.findViewById(R.id.text_recording_path);
        // Mode flag in a one-element array so the header click and focus lambdas can change it; OK
        // reads it to pick which fields to validate.
        final boolean[] shedule_mode = {false};


        // The starting mode is set explicitly in these lines rather than left to the focus
        // listener, which is registered only afterwards.
        header_simple_recording.requestFocus();
        header_schedule_recording.setSelected(false);
        header_simple_recording.setSelected(true);
        ll_schedule_recording_field.setVisibility(View.GONE);
        et_duration.setVisibility(View.VISIBLE);
        // With the default path, the path label shows up to two lines, loses its background and
        // the change-directory button is hidden, so the path cannot be changed from this dialog.
        if (RecordingConfig.useDefaultRecordingPath()) {
            textRecordingSaveLabel.setVisibility(View.VISIBLE);
            text_recording_path.setMaxLines(2);
            text_recording_path.setBackground(null);
            btn_change_directory.setVisibility(View.GONE);
        } else {
            textRecordingSaveLabel.setVisibility(View.GONE);
        }
        // Click and focus both switch modes, so moving the D-pad onto a header switches
        // immediately. Each switch also rewires next-focus-down ids so D-pad navigation skips the
        // hidden fields of the other mode.
        header_simple_recording.setOnClickListener(view -> {
            header_schedule_recording.setSelected(false);
            view.setSelected(true);
            ll_schedule_recording_field.setVisibility(View.GONE);
            et_duration.setVisibility(View.VISIBLE);
            shedule_mode[0] = false;
            et_name.setNextFocusDownId(R.id.et_duration);
            et_duration.setNextFocusDownId(R.id.btn_change_directory);
            btn_change_directory.setNextFocusDownId(R.id.btn_ok);
        });
        header_schedule_recording.setOnClickListener(view -> {
            header_simple_recording.setSelected(false);
            view.setSelected(true);
            ll_schedule_recording_field.setVisibility(View.VISIBLE);
            et_duration.setVisibility(View.GONE);
            shedule_mode[0] = true;
            et_name.setNextFocusDownId(R.id.et_start_time);
            et_start_time.setNextFocusRightId(R.id.et_end_time);
        });

        header_simple_recording.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                header_schedule_recording.setSelected(false);
                view.setSelected(true);
                ll_schedule_recording_field.setVisibility(View.GONE);
                et_duration.setVisibility(View.VISIBLE);
                shedule_mode[0] = false;
                et_name.setNextFocusDownId(R.id.et_duration);
                et_duration.setNextFocusDownId(R.id.btn_change_directory);
                btn_change_directory.setNextFocusDownId(R.id.btn_ok);
            }
        });

        header_schedule_recording.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                header_simple_recording.setSelected(false);
                view.setSelected(true);
                ll_schedule_recording_field.setVisibility(View.VISIBLE);
                et_duration.setVisibility(View.GONE);
                shedule_mode[0] = true;
                et_name.setNextFocusDownId(R.id.et_start_time);
                et_start_time.setNextFocusRightId(R.id.et_end_time);
            }
        });

        // Sets the first D-pad focus chain. The flag is still false at this point, so the
        // simple-mode chain through the duration field is used.
        if (shedule_mode[0]) {
            et_name.setNextFocusDownId(R.id.et_start_time);
            et_start_time.setNextFocusRightId(R.id.et_end_time);
        } else {
            et_name.setNextFocusDownId(R.id.et_duration);
            et_duration.setNextFocusDownId(R.id.btn_change_directory);
            btn_change_directory.setNextFocusDownId(R.id.btn_ok);
        }

        UtilMethods.log("recording_dialog1212_name", String.valueOf(name));
        // The .mp4 extension is stripped for editing only; OK appends it again before sending or
        // scheduling.
        name = CommonMethods.getRecordingName(name);
        UtilMethods.log("recording_dialog1212_name1111", String.valueOf(name));
        et_name.setText(name.replace(".mp4", ""));
        String storage_path = MyApplication.getInstance().getPrefManager().getRecordingStoragePath();
        UtilMethods.log("recording_dialog1212_storage_path", String.valueOf(storage_path));
        text_recording_path.setText(storage_path);

        et_start_time.setOnClickListener(v -> {
            CommonMethods.showDateTimePicker(mContext, et_start_time);
        });
        et_end_time.setOnClickListener(v -> {
            CommonMethods.showDateTimePicker(mContext, et_end_time);
        });
        btn_change_directory.setOnClickListener(v -> {
            CommonMethods.showChangeDirectoryDialog(mContext, text_recording_path, null);
        });
        btn_cancel.setOnClickListener(v -> {
            UtilMethods.hideKeyboard(mContext, btn_cancel);

            dialog.dismiss();
        });

        btn_ok.setOnClickListener(v -> {
            // Every run of characters other than letters, digits, & and . becomes one underscore:
            // "News at 9!" becomes "News_at_9_". The result is empty only when the field is empty.
            String fileName = et_name.getText().toString().replaceAll("[^a-zA-Z0-9&.]+", "_");
            if (fileName.length() == 0) {
                et_name.setError(mContext.getString(R.string.dialog_enter_name));
                return;
            }
            // Scheduled mode requires both times to be set. Each check stops at the first failure
            // with an error on that field and leaves the dialog open.
            if (shedule_mode[0]) {
                String start_time = et_start_time.getText().toString();
                String end_time = et_end_time.getText().toString();
                if (TextUtils.isEmpty(start_time)) {
                    et_start_time.setError(mContext.getString(R.string.dialog_enter_start_time));
                    return;
                } else if (TextUtils.isEmpty(end_time)) {
                    et_end_time.setError(mContext.getString(R.string.dialog_enter_end_time));
                    return;
                }

                // Parsed with the same fixed pattern the picker fields display. A start earlier
                // than now is rejected; a start equal to now, at millisecond precision, passes.
                long giventimestart = UtilMethods.parseDateToMillis(et_start_time.getText().toString(), "dd-MM-yyyy HH:mm");
                if (giventimestart < System.currentTimeMillis()) {
                    et_start_time.setError("Start time should be grater than current time.");
                    return;
                }

                // The end may equal the start; only an end strictly before the start is rejected.
                long giventimeend = UtilMethods.parseDateToMillis(et_end_time.getText().toString(), "dd-MM-yyyy HH:mm");
                if (giventimeend < giventimestart) {
                    et_end_time.setError("End time should be grater than start time.");
                    return;
                }

                RecordingScheduleModel scheduleModel = new RecordingScheduleModel();
                Format formatter = CommonMethods.getDateTimeFormat(mContext);
                Log.e(TAG, "onPostExecute: before time:" + formatter.format(scheduleModel.getEndTime()));
                Log.e(TAG, "onPostExecute: after time:" + formatter.format(LiveEPGFragment.adjustEndTime(scheduleModel.getEndTime())));
                scheduleModel.setConnection_id(liveChannelModel.getConnection_id());
                scheduleModel.setShowName(fileName + ".mp4");
                scheduleModel.setChannelName(liveChannelModel.getName());
                scheduleModel.setStartTime(giventimestart);
                // The saved end is not the raw end time but the value
                // LiveEPGFragment.adjustEndTime returns for it.
                scheduleModel.setEndTime(LiveEPGFragment.adjustEndTime(giventimeend));
                scheduleModel.setUrl(url);
                scheduleModel.setRecordpath(MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                scheduleModel.setPkgname(MyApplication.getContext().getPackageName());
                scheduleModel.setStatus(mContext.getString(R.string.recording_panding));
                // The last argument is true when the stored recording path does not begin with
                // "/", i.e. it is not an absolute file-system path.
                CommonMethods.scheduleRecording(mContext, scheduleModel, connectionInfoModel, !MyApplication.getInstance().getPrefManager().getRecordingStoragePath().startsWith("/"));
                dialog.dismiss();
            } else {
                // Simple mode: the duration text is parsed as a whole number and handed to the
                // plugin as its "minute" value.
                String durationS = et_duration.getText().toString();
                int duration;
                // An empty field, or one that Integer.parseInt can't read (non-digit text or a
                // value outside the int range), is treated as 0 and rejected below.
                if (durationS.equals("")) {
                    duration = 0;
                } else {
                    try {
                        duration = Integer.parseInt(durationS);
                    } catch (NumberFormatException e) {
                        duration = 0;
                    }

                }
                // A zero duration, including the fallback for empty or unreadable text, shows an
                // error and leaves the dialog open.
                if (duration == 0) {
                    et_duration.setError(mContext.getString(R.string.dialog_duration_error));
                    return;
                }
                // The file name gets ".mp4" appended here, matching the extension stripped for
                // display above.
                CustomDialogs.sendToRecordingPlugin(mContext, fileName + ".mp4", url, duration, connectionInfoModel, !MyApplication.getInstance().getPrefManager().getRecordingStoragePath().startsWith("/"));
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Same layout and selection rules as showInstallByDialog, but the layout's own title and
     * button text are kept: -1 until a row is chosen, 1 for Play Store, 2 for APK.
     */
    public static void showUpdateMethodDialog(final Context context, final CustomInterface.UpdateByListener updateByListener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_update_by);
        LinearLayout ll_by_playstore = dialog.findViewById(R.id.ll_by_playstore);
        LinearLayout ll_by_apk = dialog.findViewById(R.id.ll_by_apk);
        TextView btn_update = dialog.findViewById(R.id.btn_update);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        int[] selected = new int[1];

        selected[0] = -1;

        ll_by_playstore.setOnClickListener(v -> {
            ll_by_playstore.setSelected(true);
            ll_by_apk.setSelected(false);
            selected[0] = 1;
        });
        ll_by_apk.setOnClickListener(v -> {
            ll_by_playstore.setSelected(false);
            ll_by_apk.setSelected(true);
            selected[0] = 2;
        });

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (updateByListener != null)
                updateByListener.onCancel(dialog);
        });

        btn_update.setOnClickListener(v -> {
            if (selected[0] != -1) {
                dialog.dismiss();
                if (updateByListener != null)
                    updateByListener.onSelected(dialog, selected[0]);
            } else {
                Toast.makeText(context, context.getString(R.string.str_select_any_method), Toast.LENGTH_LONG).show();
            }

        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * A folder browser with three states: the list of storages (OK hidden), the primary external
     * storage, or a folder inside another storage. Entering a folder replaces the list with its
     * contents and shows OK. The entry whose path equals StorageHelper.ROOT_PATH returns to the
     * storage list. OK reports the folder shown in the header label.
     */
    public static void showStorageBrowserDialog(final Context context, String title, final CustomInterface.StoragePathListener listener) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_storage);
        VerticalGridView recycler_storage = dialog.findViewById(R.id.recycler_storage);
        TextView text_title = dialog.findViewById(R.id.text_title);
        TextView text_current_folder = dialog.findViewById(R.id.text_current_folder);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        text_title.setText(title);
        // The browser starts at the storage list, labelled "/storage".
        text_current_folder.setText("/storage");

        StorageHelper storageHelper = new StorageHelper(context);
        ArrayList<StorageHelper.StorageItem> storageItems = storageHelper.getStorageList();
        // OK is hidden until the user enters a folder, so the storage list itself can never be
        // returned as the chosen path.
        btn_ok.setVisibility(View.GONE);
        storageAdapter = new StorageAdapter(context, storageItems, new StorageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(StorageAdapter.ViewHolder holder, int position) {
                StorageHelper.StorageItem model = storageItems.get(position);

                // The primary external storage opens directly, without the SD-card permission
                // check applied in the last branch.
                if (model.getFilePath().equals(Environment.getExternalStorageDirectory().getAbsolutePath())) {
                    Log.e(TAG, "onClick: if");
                    String filePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                    text_current_folder.setText(filePath);
                    // The list the adapter was built with is cleared and refilled, then the
                    // adapter is told the data changed; the list object itself is never replaced.
                    storageItems.clear();
                    ArrayList<StorageHelper.StorageItem> storageItemsList = storageHelper.getFileList(filePath, false);
                    storageItems.addAll(storageItemsList);

                    if (getStorageAdapter() != null) {
                        getStorageAdapter().notifyDataSetChanged();
                    }
                    btn_ok.setVisibility(View.VISIBLE);
                }

                // Go back to the list of storages
                else if (model.getFilePath().equals(StorageHelper.ROOT_PATH)) {
                    Log.e(TAG, "onClick: else if");
                    btn_ok.setVisibility(View.GONE);
                    text_current_folder.setText("/storage");
                    storageItems.clear();
                    ArrayList<StorageHelper.StorageItem> allstorage = storageHelper.getStorageList();
                    storageItems.addAll(allstorage);

                    if (getStorageAdapter() != null) {
                        getStorageAdapter().notifyDataSetChanged();
                    }
                } else {
                    Log.e(TAG, "onClick: else ");

                    // askpermission stays true unless a tree URI string is stored and
                    // DocumentFile.fromTreeUri gives a non-null document for it. Whether that URI
                    // still grants access is not checked.
                    String uriString = MyApplication.getInstance().getPrefManager().getSdCardUri();
                    UtilMethods.log("per123_external_uri", String.valueOf(uriString));
                    boolean askpermission = true;
                    if (uriString != null) {
                        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(uriString));
                        UtilMethods.log("per123_document", String.valueOf(document));
                        if (document != null)
                            askpermission = false;
                    }

                    UtilMethods.log("per123_", String.valueOf(askpermission));
                    UtilMethods.log("per123_model.getFile_path()", String.valueOf(model.getFilePath()));
                    // A path outside primary storage with no stored tree URI opens the SD
                    // permission dialog and leaves the browser where it was. Any path containing
                    // the primary storage path, or any path once a URI is stored, is entered
                    // normally.
                    if (!model.getFilePath().contains(Environment.getExternalStorageDirectory().getAbsolutePath()) && askpermission) {
                        UtilMethods.log("per123_", "ifff");
                        CustomDialogs.showSdPermissionDialog(context, model.getFilePath());
                    } else {
                        // Showing OK here makes the newly entered folder choosable.
                        btn_ok.setVisibility(View.VISIBLE);
                        String filePath = model.getFilePath();
                        text_current_folder.setText(filePath);
                        storageItems.clear();
                        ArrayList<StorageHelper.StorageItem> storageItemsList = storageHelper.getFileList(filePath, false);
                        storageItems.addAll(storageItemsList);
                        if (getStorageAdapter() != null) {
                            getStorageAdapter().notifyDataSetChanged();
                        }
                    }

                }
            }
        });
        // The adapter is attached after its click handler is set up; the handler reads the adapter
        // back through getStorageAdapter, which now returns this one.
        recycler_storage.setLayoutManager(new LinearLayoutManager(context));
        recycler_storage.setAdapter(storageAdapter);
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        // The chosen path is the header label's text, so it is always the last folder the user
        // entered.
        btn_ok.setOnClickListener(v -> {
            if (listener != null)
                listener.onPathSelected(text_current_folder.getText().toString());
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Safe to call when no loading dialog has been shown, and more than once, since the field is
     * only null-checked.
     */
    public static void dismissLoadingDialog() {
        if (loadingDialog != null)
            loadingDialog.dismiss();
    }

    /**
     * Listener first, then dismiss, for both buttons. The message text is left as the layout
     * defines it.
     */
    public static void showRestartDialog(final Context mContext, CustomInterface.YesNoListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_restart);
        TextView text_exit = dialog.findViewById(R.id.text_exit);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);

        btn_no.setOnClickListener(v -> {
            if (listener != null)
                listener.onNo(dialog);
            dialog.dismiss();
        });
        btn_yes.setOnClickListener(v -> {
            if (listener != null)
                listener.onYes(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Each given endpoint is tested against the open interval (start_time, end_time), and the
     * given range against enclosing the existing one. With an existing slot of 10:00–11:00, a
     * request of 10:30–12:00 has its start inside and returns false, as does 09:00–12:00, which
     * encloses it, while 11:00–12:00 touches the bound without being strictly inside and returns
     * true.
     */
    public static boolean isTimeRangeFree(long start_time, long end_time, long giventimestartMilli, long giventimeendMilli) {
        // All four times are formatted and re-parsed, which cuts each one to the minute; each then
        // gets the same one-day shift. Example: existing 10:00–11:00 and a given start of 11:00:30
        // that ends at 12:00; the start becomes 11:00, only touches the existing end, and the
        // result is true.
        try {
            Date existingEndDate = new SimpleDateFormat(dateFormatPattern).parse(formatMillis(end_time));
            Calendar existingEndCalendar = Calendar.getInstance();
            existingEndCalendar.setTime(existingEndDate);
            // Calendar.add on DATE keeps the wall-clock time and moves to the next calendar day.
            existingEndCalendar.add(Calendar.DATE, 1);

            Date existingStartDate = new SimpleDateFormat(dateFormatPattern).parse(formatMillis(start_time));
            Calendar existingStartCalendar = Calendar.getInstance();
            existingStartCalendar.setTime(existingStartDate);
            existingStartCalendar.add(Calendar.DATE, 1);

            Date givenStartDate = new SimpleDateFormat(dateFormatPattern).parse(formatMillis(giventimestartMilli));
            Calendar givenStartCalendar = Calendar.getInstance();
            givenStartCalendar.setTime(givenStartDate);
            givenStartCalendar.add(Calendar.DATE, 1);

            Date givenEndDate = new SimpleDateFormat(dateFormatPattern).parse(formatMillis(giventimeendMilli));
            Calendar givenEndCalendar = Calendar.getInstance();
            givenEndCalendar.setTime(givenEndDate);
            givenEndCalendar.add(Calendar.DATE, 1);

            // startInside and endInside use strict comparisons, and encloses uses non-strict ones.
            // So an identical range is a clash: given 10:00–11:00 against existing 10:00–11:00
            // gives startInside and endInside false but encloses true, so the method returns
            // false.
            boolean startInside;
            boolean endInside;

            Date givenStart = givenStartCalendar.getTime();
            // Both before() and after() are strict, so the endpoint tests never count a given time
            // equal to an existing start or end as a clash.
            startInside = givenStart.after(existingStartCalendar.getTime()) && givenStart.before(existingEndCalendar.getTime());

            Date givenEnd = givenEndCalendar.getTime();
            endInside = givenEnd.after(existingStartCalendar.getTime()) && givenEnd.before(existingEndCalendar.getTime());
            // encloses is true when the given start is at or before the existing start and the
            // given end is at or after the existing end.
            boolean encloses = !givenStart.after(existingStartCalendar.getTime()) && !givenEnd.before(existingEndCalendar.getTime());

            // True means neither given endpoint falls inside the existing range and the given
            // range does not enclose it.
            return !startInside && !endInside && !encloses;

        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Both buttons close the dialog before calling back, so onAllow and onDeny always receive a
     * dialog that is already dismissed.
     */
    public static void showAskPermissionDialog(final Context mContext, final CustomInterface.AskPermissionListener permissionListener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_askpermission);
        TextView text_exit = dialog.findViewById(R.id.text_exit);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);

        // The message text is left as the layout defines it.
        btn_no.setOnClickListener(v -> {
            dialog.dismiss();
            if (permissionListener != null)
                permissionListener.onDeny(dialog);
        });
        btn_yes.setOnClickListener(v -> {
            dialog.dismiss();
            if (permissionListener != null)
                permissionListener.onAllow(dialog);
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Not cancelable, so the user must answer. The listener runs before dismiss on both buttons.
     */
    public static void showDeclinePermissionDialog(Context mContext, final CustomInterface.DeclinePermissionListener declinePermissionListener) {
        Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_decline_permission);
        TextView text_msg = dialog.findViewById(R.id.text_msg);

        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);

        btn_no.setOnClickListener(v -> {
            if (declinePermissionListener != null)
                declinePermissionListener.onNo(dialog);
            dialog.dismiss();
        });
        btn_yes.setOnClickListener(v -> {
            if (declinePermissionListener != null)
                declinePermissionListener.onYes(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Yes records that the app was exited and closes the whole task. No depends on whether a
     * provider name is saved: without one it only closes the dialog; with one it becomes "change
     * provider".
     */
    public static void showExitDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_exit);
        TextView text_exit = dialog.findViewById(R.id.text_exit);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);

        TextView btn_no = dialog.findViewById(R.id.btn_no);
        // Read once when the dialog opens; the No button's label and action both follow this
        // snapshot, not any later change to the preference.
        String providerName = MyApplication.getInstance().getPrefManager().getProviderName();
        if (providerName != null)
            btn_no.setText(context.getString(R.string.str_change_provider));
        // In change-provider mode the saved provider name is cleared before SplashActivity starts,
        // so the splash screen finds no provider name.
        btn_no.setOnClickListener(v -> {
            dialog.dismiss();
            if (providerName != null) {
                MyApplication.getInstance().getPrefManager().setProviderName(null);

                Intent intent = new Intent(context, SplashActivity.class);
                context.startActivity(intent);
            }
        });
        // finishAffinity closes this activity and every activity below it in the task with the
        // same affinity, so the context must be an Activity.
        btn_yes.setOnClickListener(v -> {
            MyApplication.getInstance().getPrefManager().setAppExited(true);
            dialog.dismiss();
            ((Activity) context).finishAffinity();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Both buttons store the auto-boot choice and then call onDone. The listener learns the result
     * only by reading the preference back.
     */
    public static void showAutoBootDialog(final Context mContext, final CustomInterface.AutoBootListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_auto_boot);
        TextView text_exit = dialog.findViewById(R.id.text_exit);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        // The preference is written before dismiss and before onDone, so the listener reads the
        // new value.
        btn_no.setOnClickListener(v -> {
            MyApplication.getInstance().getPrefManager().setAutoBootEnabled(false);
            dialog.dismiss();
            if (listener != null)
                listener.onDone(dialog);
        });
        btn_yes.setOnClickListener(v -> {
            MyApplication.getInstance().getPrefManager().setAutoBootEnabled(true);

            dialog.dismiss();
            if (listener != null)
                listener.onDone(dialog);
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * The name is placed into the localized "are you sure" string with String.format; the
     * listener's onDelete runs before dismiss.
     */
    public static void showDeleteDialog(final Context mContext, String name, final CustomInterface.DeleteListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_delete_alert);
        TextView text_instruction = dialog.findViewById(R.id.text_instruction);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        // String.format here uses the default locale.
        text_instruction.setText(String.format(mContext.getString(R.string.are_you_sure_want_to_delete_s), name));
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(v -> {
            if (listener != null)
                listener.onDelete(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Unlike the other dialogs, this one changes its window type by API level so it can show
     * outside an ordinary activity window. Both buttons close first and then call back.
     */
    public static void showNoInternetDialog(final Context mContext, String text, final CustomInterface.NoInternetListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_recording_no_internet_);
        TextView text_instruction = dialog.findViewById(R.id.text_instruction);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        text_instruction.setText(text);

        btn_cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null)
                listener.onCancel(dialog);
        });
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null)
                listener.onOk(dialog);
        });
        // The window type must be set before show; changing it afterwards has no effect on the
        // window already added.
        Window mWindow = dialog.getWindow();
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // From API 23 the toast type is set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mWindow.setType(WindowManager.LayoutParams.TYPE_TOAST);
        }

        // On API 26 and up this later call overrides the toast type, so API 26 ends with
        // TYPE_APPLICATION_OVERLAY while API 23 to 25 keep TYPE_TOAST. The overlay type needs the
        // platform's draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mWindow.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        // Below API 23 only this branch runs, giving TYPE_SYSTEM_ALERT, which also needs the
        // draw-over-other-apps permission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mWindow.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
        dialog.show();
    }

    /**
     * Starts an immediate recording through the separate recording plugin app. If the plugin is
     * installed, every ACTION_SEND activity of the plugin is offered in a chooser with the
     * recording details as extras. If it is not installed, the settings screen opens at the
     * recording-plugin entry instead.
     */
    public static void sendToRecordingPlugin(Context mContext, String fileName, String url, int minute, ConnectionInfoModel connectionInfoModel, boolean ispathotgselected) {
        Log.e(TAG, "abc called : sendplugintorecordnow: ");
        // Constants.recordingPluginPackage is the package name checked here and matched against
        // resolved activities below.
        if (UtilMethods.isPackageInstalled(mContext, Constants.recordingPluginPackage)) {
            List<Intent> targetedShareIntents = new ArrayList<>();
            PackageManager packageManager = mContext.getPackageManager();
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("*/*");

            List<ResolveInfo> resInfo = packageManager.queryIntentActivities(share, 0);

            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo resolveInfo = resInfo.get(i);
                String packageName = resolveInfo.activityInfo.packageName;
                Log.e("Package Name", packageName);
                // contains, not equals, so any package whose name includes the plugin package
                // string also matches.
                if (packageName.contains(Constants.recordingPluginPackage)) {
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("*/*");
                    // These extra keys and values, including the "recoding_file_name" spelling and
                    // the string "true", are what the plugin reads, so they must stay exactly as
                    // written.
                    intent.putExtra("recoding_file_name", fileName);
                    intent.putExtra("downloadUrl", url);
                    intent.putExtra("minute", minute);
                    intent.putExtra("pkgname", mContext.getPackageName());
                    intent.putExtra("getdirectrecord", "true");
                    intent.putExtra("ispathotgselected", DashBoardActivity.isPathOtgSelected());
                    intent.putExtra("path", MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
            }
            // With the plugin installed but no matching share activity, only a line is printed and
            // no activity starts.
            if (targetedShareIntents.isEmpty()) {
                System.out.println("Do not Have Intent");
            } else {
                // The first match becomes the chooser's main intent and the rest go in
                // EXTRA_INITIAL_INTENTS, so every match is listed. With two matches, one is the
                // target and one is an initial intent.
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Choose app to share");
                chooserIntent.putExtra(
                        Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                mContext.startActivity(chooserIntent);
            }
        } else {
            // Without the plugin, SettingsFragmentActivity is opened with request extras (req_tag
            // 12) and the connection model, which must therefore be something Intent.putExtra
            // accepts.
            Intent recordingIntent = new Intent(mContext, SettingsFragmentActivity.class);
            recordingIntent.putExtra("req_name", SettingsRequests.recordingPlugin);
            recordingIntent.putExtra("req_tag", 12);
            recordingIntent.putExtra("connectionInfoModel", connectionInfoModel);
            recordingIntent.putExtra("reqfor", "Recording Plugin");
            mContext.startActivity(recordingIntent);
        }
    }

    /**
     * The same buttons and callback order as showRestartDialog, but with the caller's text in
     * place of the layout's message.
     */
    public static void showRestartDialogWithText(final Context mContext, CustomInterface.YesNoListener listener, String restarttext) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_restart);
        TextView text_exit = dialog.findViewById(R.id.text_exit);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        text_exit.setText(restarttext);
        btn_no.setOnClickListener(v -> {
            if (listener != null)
                listener.onNo(dialog);
            dialog.dismiss();
        });
        btn_yes.setOnClickListener(v -> {
            if (listener != null)
                listener.onYes(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Not cancelable: the user must pick exit or change layout. Each button notifies the listener
     * first and then dismisses.
     */
    public static void showExitMultiscreenDialog(Context mContext, final CustomInterface.MultiScreenExitListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_exit_multiscreen);

        TextView btn_exit = dialog.findViewById(R.id.btn_exit);
        TextView btn_change_layout = dialog.findViewById(R.id.btn_change_layout);

        btn_exit.setOnClickListener(v -> {
            if (listener != null)
                listener.onExit();
            dialog.dismiss();
        });

        btn_change_layout.setOnClickListener(v -> {
            if (listener != null)
                listener.onChangeLayout();
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Serves the channel-report dialog's restart button; the view argument is not read.
     */
    public static void restartApp(Dialog dialog, Context mContext, View v) {
        dialog.dismiss();
        // SplashActivity is started while the current activity is still alive; then finishAffinity
        // closes the old task's activities, which requires mContext to be an Activity.
        mContext.startActivity(new Intent(mContext, SplashActivity.class));
        ((Activity) mContext).finishAffinity();
    }

    /**
     * Each call dismisses the previous loadingDialog before replacing it, so
     * dismissLoadingDialog closes the only one on screen.
     */
    public static void showLoadingDialog(Context context, String msg) {
        dismissLoadingDialog();
        // Built with the default dialog theme and no full-screen layout, unlike the other dialogs
        // here, and never cancelable; only dismissLoadingDialog or a later showLoadingDialog
        // closes it.
        loadingDialog = new Dialog(context);
        loadingDialog.setContentView(R.layout.dialog_loading);
        LottieAnimationView loadingView = loadingDialog.findViewById(R.id.lav_loading);
        // The animation loops from the start without end until the dialog goes away.
        loadingView.setRepeatCount(LottieDrawable.INFINITE);
        loadingView.setRepeatMode(LottieDrawable.RESTART);
        loadingView.playAnimation();
        TextView txt_load = loadingDialog.findViewById(R.id.txt_loading);
        txt_load.setText(msg);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Preselects TV or mobile from CommonMethods.isTvDevice and saves that choice at once, before
     * the user does anything. Each row click saves its own choice immediately; OK only notifies
     * the listener, and Cancel does not restore the earlier value.
     */
    public static void showDeviceTypeDialog(Context mContext, final CustomInterface.DeviceTypeListener deviceTypeListener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_device_type);
        LinearLayout ll_mobile = dialog.findViewById(R.id.ll_mobile);
        LinearLayout ll_tv = dialog.findViewById(R.id.ll_tv);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView text_ins = dialog.findViewById(R.id.text_ins);
        String layout;
        // Only the mobile paths call logLayoutChange; setting TV layout is not logged.
        if (CommonMethods.isTvDevice(mContext)) {
            MyApplication.getInstance().getPrefManager().setTvLayout(true);
            ll_mobile.setSelected(false);
            ll_tv.setSelected(true);
            layout = mContext.getString(R.string.setting_tv_layout);
        } else {
            MyApplication.getInstance().getPrefManager().setTvLayout(false);
            MyApplication.getInstance().getPrefManager().logLayoutChange("showDeviceTypeDialog");
            ll_mobile.setSelected(true);
            ll_tv.setSelected(false);
            layout = mContext.getString(R.string.setting_mobile_layout);
        }
        // Locale.US fixes number formatting in the instruction string regardless of the device
        // locale.
        text_ins.setText(String.format(Locale.US, mContext.getString(R.string.str_device_type_dialog), layout));
        // Tapping a row only updates the preference and highlight; the dialog stays open until OK
        // or Cancel.
        ll_mobile.setOnClickListener(v -> {
            MyApplication.getInstance().getPrefManager().setTvLayout(false);
            MyApplication.getInstance().getPrefManager().logLayoutChange("showDeviceTypeDialog ll mob");
            ll_mobile.setSelected(true);
            ll_tv.setSelected(false);
        });
        ll_tv.setOnClickListener(v -> {
            MyApplication.getInstance().getPrefManager().setTvLayout(true);
            ll_mobile.setSelected(false);
            ll_tv.setSelected(true);
        });

        // Cancel leaves in place whatever layout preference the open or a row click last stored.
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(v -> {
            if (deviceTypeListener != null)
                deviceTypeListener.onSelected(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Shows the SD-card path needing write access; OK closes the dialog and starts the access
     * request.
     */
    public static void showSdPermissionDialog(final Context context, String mPath) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_sd_permission);
        TextView text_instruction = dialog.findViewById(R.id.text_instruction);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        text_instruction.setText(String.format(context.getString(R.string.dialog_ins_write_access_required_sd_card), mPath));
        btn_cancel.setOnClickListener(v -> dialog.dismiss());
        btn_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // requestSdCardAccess takes an Activity, so this dialog must be opened with an
            // Activity context.
            CommonMethods.requestSdCardAccess((Activity) context);
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Reuses the delete-alert layout for any yes/no question with the caller's text. Cancel calls
     * onNo and OK calls onYes, each before dismiss.
     */
    public static void showConfirmDialog(final Context mContext, String instruction, final CustomInterface.YesNoListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_delete_alert);
        TextView text_instruction = dialog.findViewById(R.id.text_instruction);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);

        text_instruction.setText(instruction);
        btn_cancel.setOnClickListener(v -> {
            if (listener != null)
                listener.onNo(dialog);
            dialog.dismiss();
        });
        btn_ok.setOnClickListener(v -> {
            if (listener != null)
                listener.onYes(dialog);
            dialog.dismiss();
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A finishing host gets no dialog; the dialog is built but never shown and the listener is
        // never called.
        if (((Activity) mContext).isFinishing())
            return;
        dialog.show();
    }

    /**
     * Hides the keyboard using the cancel button's window, calls onNo and then closes; the view
     * argument is not read.
     */
    public static void cancelAndDismiss(Context mContext, TextView btn_cancel, CustomInterface.YesNoListener customDiaologInterfaceYesNo, Dialog dialog, View v) {
        UtilMethods.hideKeyboard(mContext, btn_cancel);

        if (customDiaologInterfaceYesNo != null)
            customDiaologInterfaceYesNo.onNo(dialog);
        dialog.dismiss();
    }

    /**
     * Calls onYes before closing, so the listener sees the dialog still showing; the view argument
     * is not read.
     */
    public static void dismissWithCallback(CustomInterface.YesNoListener customDiaologInterfaceYesNo, Dialog dialog, View v) {
        if (customDiaologInterfaceYesNo != null)
            customDiaologInterfaceYesNo.onYes(dialog);
        dialog.dismiss();
    }

    /**
     * Both buttons close and then call the listener with no null check, so callers must pass a
     * non-null listener.
     */
    public static void showRefreshWarningDialog(final Context mContext, String text, final CustomInterface.WarningListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_refreshdatawarning);
        TextView text_msg = dialog.findViewById(R.id.text_msg);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        text_msg.setText(text);

        btn_no.setOnClickListener(v -> {
            dialog.dismiss();
            // Dismiss comes first here, so onNo and onYes receive a dialog that is already closed.
            listener.onNo(dialog);
        });
        btn_yes.setOnClickListener(v -> {
            dialog.dismiss();
            listener.onYes(dialog);
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    // For 24/7 implementation
    public static void showStartRecordingDialog247(final Context mContext, final LiveChannelModel247 liveChannelModel, String name, final String url, final ConnectionInfoModel connectionInfoModel) {
        currentContext = mContext; // kept for later use through getCurrentContext()
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_start_recording);
        TextView header_simple_recording = dialog.findViewById(R.id.header_simple_recording);
        TextView header_schedule_recording = dialog.findViewById(R.id.header_schedule_recording);
        EditText et_name = dialog.findViewById(R.id.et_name);
        EditText et_duration = dialog.findViewById(R.id.et_duration);
        TextView et_start_time = dialog.findViewById(R.id.et_start_time);
        TextView et_end_time = dialog.findViewById(R.id.et_end_time);

        LinearLayout ll_schedule_recording_field = dialog.findViewById(R.id.ll_schedule_recording_field);
        TextView btn_ok = dialog.findViewById(R.id.btn_ok);
        TextView btn_cancel = dialog.findViewById(R.id.btn_cancel);
        TextView btn_change_directory = dialog.findViewById(R.id.btn_change_directory);
        TextView text_recording_path = dialog.findViewById(R.id.text_recording_path);

        // Mode flag in a one-element array so the header lambdas can change it; false means simple
        // mode.
        final boolean[] shedule_mode = {false};

        // Simple mode is set up directly here, since the focus listeners are attached only later.
        header_simple_recording.requestFocus();
        header_schedule_recording.setSelected(false);
        header_simple_recording.setSelected(true);
        ll_schedule_recording_field.setVisibility(View.GONE);
        et_duration.setVisibility(View.VISIBLE);

        header_simple_recording.setOnClickListener(view -> {
            header_schedule_recording.setSelected(false);
            view.setSelected(true);
            ll_schedule_recording_field.setVisibility(View.GONE);
            et_duration.setVisibility(View.VISIBLE);
            shedule_mode[0] = false;
            et_name.setNextFocusDownId(R.id.et_duration);
            et_duration.setNextFocusDownId(R.id.btn_change_directory);
            btn_change_directory.setNextFocusDownId(R.id.btn_ok);
        });

        header_schedule_recording.setOnClickListener(view -> {
            header_simple_recording.setSelected(false);
            view.setSelected(true);
            ll_schedule_recording_field.setVisibility(View.VISIBLE);
            et_duration.setVisibility(View.GONE);
            shedule_mode[0] = true;
            et_name.setNextFocusDownId(R.id.et_start_time);
            et_start_time.setNextFocusRightId(R.id.et_end_time);
        });

        header_simple_recording.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                header_schedule_recording.setSelected(false);
                view.setSelected(true);
                ll_schedule_recording_field.setVisibility(View.GONE);
                et_duration.setVisibility(View.VISIBLE);
                shedule_mode[0] = false;
                et_name.setNextFocusDownId(R.id.et_duration);
                et_duration.setNextFocusDownId(R.id.btn_change_directory);
                btn_change_directory.setNextFocusDownId(R.id.btn_ok);
            }
        });

        header_schedule_recording.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                header_simple_recording.setSelected(false);
                view.setSelected(true);
                ll_schedule_recording_field.setVisibility(View.VISIBLE);
                et_duration.setVisibility(View.GONE);
                shedule_mode[0] = true;
                et_name.setNextFocusDownId(R.id.et_start_time);
                et_start_time.setNextFocusRightId(R.id.et_end_time);
            }
        });

        if (shedule_mode[0]) {
            et_name.setNextFocusDownId(R.id.et_start_time);
            et_start_time.setNextFocusRightId(R.id.et_end_time);
        } else {
            et_name.setNextFocusDownId(R.id.et_duration);
            et_duration.setNextFocusDownId(R.id.btn_change_directory);
            btn_change_directory.setNextFocusDownId(R.id.btn_ok);
        }

        UtilMethods.log("recording_dialog1212_name", String.valueOf(name));
        name = CommonMethods.getRecordingName(name);
        UtilMethods.log("recording_dialog1212_name1111", String.valueOf(name));
        et_name.setText(name.replace(".mp4", ""));
        String storage_path = MyApplication.getInstance().getPrefManager().getRecordingStoragePath();
        UtilMethods.log("recording_dialog1212_storage_path", String.valueOf(storage_path));
        text_recording_path.setText(storage_path);

        et_start_time.setOnClickListener(v -> CommonMethods.showDateTimePicker(mContext, et_start_time));
        et_end_time.setOnClickListener(v -> CommonMethods.showDateTimePicker(mContext, et_end_time));

        btn_change_directory.setOnClickListener(v -> CommonMethods.showChangeDirectoryDialog(mContext, text_recording_path, null));

        btn_cancel.setOnClickListener(v -> {
            UtilMethods.hideKeyboard(mContext, btn_cancel);

            dialog.dismiss();
        });

        // Same rules as the other recording dialog: sanitized non-empty name; in scheduled mode a
        // start not in the past and an end not before the start; in simple mode a duration other
        // than zero.
        btn_ok.setOnClickListener(v -> {
            // For example, "Late Show" becomes "Late_Show" before ".mp4" is added.
            String fileName = et_name.getText().toString().replaceAll("[^a-zA-Z0-9&.]+", "_");
            if (fileName.length() == 0) {
                et_name.setError(mContext.getString(R.string.dialog_enter_name));
                return;
            }
            if (shedule_mode[0]) {
                String start_time = et_start_time.getText().toString();
                String end_time = et_end_time.getText().toString();
                if (TextUtils.isEmpty(start_time)) {
                    et_start_time.setError(mContext.getString(R.string.dialog_enter_start_time));
                    return;
                } else if (TextUtils.isEmpty(end_time)) {
                    et_end_time.setError(mContext.getString(R.string.dialog_enter_end_time));
                    return;
                }

                // Both times use the fixed picker pattern; start is compared with the current time
                // in milliseconds.
                long giventimestart = UtilMethods.parseDateToMillis(et_start_time.getText().toString(), "dd-MM-yyyy HH:mm");
                if (giventimestart < System.currentTimeMillis()) {
                    et_start_time.setError("Start time should be grater than current time.");
                    return;
                }

                long giventimeend = UtilMethods.parseDateToMillis(et_end_time.getText().toString(), "dd-MM-yyyy HH:mm");
                if (giventimeend < giventimestart) {
                    et_end_time.setError("End time should be grater than start time.");
                    return;
                }

                RecordingScheduleModel scheduleModel = new RecordingScheduleModel();
                Format formatter = CommonMethods.getDateTimeFormat(mContext);
                Log.e(TAG, "onPostExecute: before time:" + formatter.format(scheduleModel.getEndTime()));
                Log.e(TAG, "onPostExecute: after time:" + formatter.format(LiveEPGFragment.adjustEndTime(scheduleModel.getEndTime())));
                scheduleModel.setConnection_id(liveChannelModel.getConnection_id());
                scheduleModel.setShowName(fileName + ".mp4");
                scheduleModel.setChannelName(liveChannelModel.getName());
                scheduleModel.setStartTime(giventimestart);
                // The stored end time is the adjustEndTime result, not the raw end time.
                scheduleModel.setEndTime(LiveEPGFragment.adjustEndTime(giventimeend));
                scheduleModel.setUrl(url);
                scheduleModel.setRecordpath(MyApplication.getInstance().getPrefManager().getRecordingStoragePath());
                scheduleModel.setPkgname(MyApplication.getContext().getPackageName());
                scheduleModel.setStatus(mContext.getString(R.string.recording_panding));
                // The flag is true when the recording path does not start with "/".
                CommonMethods.scheduleRecording(mContext, scheduleModel, connectionInfoModel, !MyApplication.getInstance().getPrefManager().getRecordingStoragePath().startsWith("/"));
                dialog.dismiss();
            } else {
                String durationS = et_duration.getText().toString();
                int duration;
                // Empty or unparseable text becomes 0 and is rejected below.
                if (durationS.equals("")) {
                    duration = 0;
                } else {
                    try {
                        duration = Integer.parseInt(durationS);
                    } catch (NumberFormatException e) {
                        duration = 0;
                    }
                }
                if (duration == 0) {
                    et_duration.setError(mContext.getString(R.string.dialog_duration_error));
                    return;
                }
                CustomDialogs.sendToRecordingPlugin(mContext, fileName + ".mp4", url, duration, connectionInfoModel, !MyApplication.getInstance().getPrefManager().getRecordingStoragePath().startsWith("/"));
                dialog.dismiss();
            }
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Offers six layout types, reported as FlowLayout.TYPE_1 to TYPE_6, each choice followed by
     * dismiss. Back and the header back icon both finish the host activity instead, so the context
     * must be an Activity.
     */
    public static void showFlowTypeDialog(Context context, final CustomInterface.LayoutTypeListener listener) {
        final Dialog dialog = new Dialog(context, R.style.ThemeDialog) {
            // super.onBackPressed is not called, so back does not close the dialog itself; it only
            // finishes the host activity.
            @Override
            public void onBackPressed() {
                ((Activity) context).finish();
            }
        };
        dialog.setContentView(R.layout.dialog_xstream_multi_layout);
        dialog.setCancelable(false);
        ImageView type_1 = dialog.findViewById(R.id.type_1);
        ImageView type_2 = dialog.findViewById(R.id.type_2);
        ImageView type_3 = dialog.findViewById(R.id.type_3);
        ImageView type_4 = dialog.findViewById(R.id.type_4);
        ImageView type_5 = dialog.findViewById(R.id.type_5);
        ImageView type_6 = dialog.findViewById(R.id.type_6);
        ImageView back_icon = dialog.findViewById(R.id.header_back_icon);

        setupFocusAnimation(type_1);
        setupFocusAnimation(type_2);
        setupFocusAnimation(type_3);
        setupFocusAnimation(type_4);
        setupFocusAnimation(type_5);
        setupFocusAnimation(type_6);

        // The activity is finished before the dialog is dismissed.
        back_icon.setOnClickListener(view -> {
            ((Activity) context).finish();
            dialog.dismiss();
        });

        type_1.requestFocus();
        // Each type tile calls the listener with its constant and then closes the dialog.
        type_1.setOnClickListener(view -> {
            if (listener != null)
                listener.onLayoutSelected(FlowLayout.TYPE_1);
            dialog.dismiss();
        });

        type_2.setOnClickListener(view -> {
            if (listener != null)
                listener.onLayoutSelected(FlowLayout.TYPE_2);
            dialog.dismiss();
        });

        type_3.setOnClickListener(view -> {
            if (listener != null)
                listener.onLayoutSelected(FlowLayout.TYPE_3);
            dialog.dismiss();
        });

        type_4.setOnClickListener(view -> {
            if (listener != null)
                listener.onLayoutSelected(FlowLayout.TYPE_4);
            dialog.dismiss();
        });

        type_5.setOnClickListener(view -> {
            if (listener != null)
                listener.onLayoutSelected(FlowLayout.TYPE_5);
            dialog.dismiss();
        });

        type_6.setOnClickListener(view -> {
            if (listener != null)
                listener.onLayoutSelected(FlowLayout.TYPE_6);
            dialog.dismiss();
        });

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * A yes/no dialog on the exit layout with the caller's text. Both buttons close first and then
     * call back, each with a null check.
     */
    public static void showExitConfirmDialog(final Context mContext, String s, CustomInterface.WarningListener listener) {
        final Dialog dialog = new Dialog(mContext, R.style.ThemeDialog);
        dialog.setContentView(R.layout.dialog_exit);
        TextView text_exit = dialog.findViewById(R.id.text_exit);
        TextView btn_yes = dialog.findViewById(R.id.btn_yes);
        TextView btn_no = dialog.findViewById(R.id.btn_no);
        text_exit.setText(s);
        btn_no.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null)
                listener.onNo(dialog);
        });
        btn_yes.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null)
                listener.onYes(dialog);
        });
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.show();

    }

    /**
     * Returns the adapter of the storage browser opened most recently, or null if none has been
     * opened.
     */
    public static StorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    /**
     * Returns the context the last recording dialog stored, or null if none has run.
     */
    public static Context getCurrentContext() {
        return currentContext;
    }

    /**
     * Scales a view slightly up on focus and back to normal on blur. The blur branch acts on the
     * shared focusedView rather than on the view losing focus, and also clears that view's
     * selected state.
     */
    public static void setupFocusAnimation(View view) {
        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On gain, any running animation is cleared, the view becomes focusedView, and it
                // is scaled to FOCUS_SCALE (1.01).
                if (hasFocus) {
                    view.clearAnimation();
                    focusedView = view;
                    ScaleAnimator.animateScale(view, FOCUS_SCALE);
                    ScaleAnimator.setScale(focusedView, FOCUS_SCALE);
                } else {
                    // On loss, the blurring view's animation is cleared, but the scale-down and
                    // deselect go to whatever focusedView holds at that moment.
                    view.clearAnimation();
                    if (focusedView != null) {
                        ScaleAnimator.animateScale(focusedView, NORMAL_SCALE);
                        ScaleAnimator.setScale(focusedView, NORMAL_SCALE);
                        focusedView.setSelected(false);
                    }
                }
            }
        });
    }
}
