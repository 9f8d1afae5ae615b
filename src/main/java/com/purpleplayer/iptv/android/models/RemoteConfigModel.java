/*
 * Holds the remote configuration values, fixed at construction. PrefManager builds it from stored
 * JSON, and MyApplication substitutes an all-null, false instance when none is stored.
 */
package com.purpleplayer.iptv.android.models;

public class RemoteConfigModel {
    private final String version_message;
    private final boolean version_force_update;
    /**
     * Null when the key is absent from the stored JSON.
     */
    private final String app_settings_passcode;

    public RemoteConfigModel(String version_message, boolean version_force_update, String app_settings_passcode) {
        this.version_message = version_message;
        this.version_force_update = version_force_update;
        this.app_settings_passcode = app_settings_passcode;
    }

    public String getVersion_message() {
        return version_message;
    }

    public boolean isVersion_force_update() {
        return version_force_update;
    }

    public String getApp_settings_passcode() {
        return app_settings_passcode;
    }
}
