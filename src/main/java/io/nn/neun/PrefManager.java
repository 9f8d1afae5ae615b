/*
 * Reads and writes the app's settings in one private SharedPreferences file, one key per setting.
 * Writes use apply, so they take effect in memory at once and reach disk in the background.
 * Getters fall back to defaults when a key is missing: sort types to 1, the recording folder to
 * the public Movies folder, and most strings to null. The remote configuration is kept as a JSON
 * string and rebuilt into a RemoteConfigModel on each read.
 */
package io.nn.neun;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.purpleplayer.iptv.android.models.RemoteConfigModel;
import com.purpleplayer.iptv.android.utils.UtilMethods;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's preferences, kept in SharedPreferences.
 */
public class PrefManager {
    public static final String PREFS_NAME = "app_prefs";
    /**
     * Matches the starting value of Constants.currentSortType, where 1 means default order.
     */
    private static final int DEFAULT_SORT_TYPE = 1;
    private final SharedPreferences prefs;

    public PrefManager(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The remote configuration, stored as JSON under "remote_config"; null when none is stored.
     */
    public RemoteConfigModel getRemoteConfigModel() {
        String json = prefs.getString("remote_config", null);
        // Nothing is stored yet; MyApplication.getRemoteConfig substitutes an empty model.
        if (json == null)
            return null;
        try {
            JSONObject object = new JSONObject(json);
            // optString with a null fallback gives null for a missing key, and optBoolean gives
            // false for a missing or unreadable value. A string value "true" reads as true,
            // because optBoolean converts it.
            return new RemoteConfigModel(object.optString("version_message", null),
                    object.optBoolean("version_force_update"), object.optString("app_settings_passcode", null));
        } catch (JSONException e) {
            // Bad JSON is logged and treated as no config, so callers get the same null as for a
            // missing key.
            UtilMethods.log("PrefManager", "remote_config: " + e);
            return null;
        }
    }

    public String getParentalPassword() {
        return prefs.getString("parental_password", null);
    }

    public int getMovieSortType() {
        return prefs.getInt("movie_sort_type", DEFAULT_SORT_TYPE);
    }

    public int getSeriesSortType() {
        return prefs.getInt("series_sort_type", DEFAULT_SORT_TYPE);
    }

    public int getMovieCategorySortType() {
        return prefs.getInt("movie_category_sort_type", DEFAULT_SORT_TYPE);
    }

    public int getSeriesCategorySortType() {
        return prefs.getInt("series_category_sort_type", DEFAULT_SORT_TYPE);
    }

    public int getLiveCategorySortType() {
        return prefs.getInt("live_category_sort_type", DEFAULT_SORT_TYPE);
    }

    public int get247CategorySortType() {
        return prefs.getInt("247_category_sort_type", DEFAULT_SORT_TYPE);
    }

    public int getLiveChannelSortType() {
        return prefs.getInt("live_channel_sort_type", DEFAULT_SORT_TYPE);
    }

    public int get247ChannelSortType() {
        return prefs.getInt("247_channel_sort_type", DEFAULT_SORT_TYPE);
    }

    public void setRememberPlaybackChoice(boolean remember) {
        prefs.edit().putBoolean("remember_playback_choice", remember).apply();
    }

    public void setPlaybackChoice(String choice) {
        prefs.edit().putString("playback_choice", choice).apply();
    }

    /**
     * The chosen recording folder, or the public Movies folder when none was chosen.
     */
    public String getRecordingStoragePath() {
        // The default is worked out on each call and never saved. A stored value wins; one that
        // does not start with "/" is read by DashBoardActivity.isPathOtgSelected as a USB tree
        // URI.
        return prefs.getString("recording_storage_path",
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath());
    }

    public void setRecordingStoragePath(String path) {
        // Stored exactly as given, either a filesystem path or a tree URI string, without checking
        // the folder.
        prefs.edit().putString("recording_storage_path", path).apply();
    }

    /**
     * The tree URI that the user granted for the SD card; null when none.
     */
    public String getSdCardUri() {
        return prefs.getString("sd_card_uri", null);
    }

    public String getProviderName() {
        return prefs.getString("provider_name", null);
    }

    public void setProviderName(String providerName) {
        prefs.edit().putString("provider_name", providerName).apply();
    }

    public void setAppExited(boolean exited) {
        prefs.edit().putBoolean("app_exited", exited).apply();
    }

    public void setAutoBootEnabled(boolean enabled) {
        prefs.edit().putBoolean("auto_boot", enabled).apply();
    }

    public void setTvLayout(boolean tvLayout) {
        prefs.edit().putBoolean("tv_layout", tvLayout).apply();
    }

    public void logLayoutChange(String from) {
        // Reads tv_layout with a default of false, so an unset value logs as false.
        UtilMethods.log("layout_change", from + ": tv_layout=" + prefs.getBoolean("tv_layout", false));
    }
}
