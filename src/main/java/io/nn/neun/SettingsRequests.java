package io.nn.neun;

/**
 * The request names that the settings screen is opened with.
 */
public class SettingsRequests {
    public static final String recordingPlugin = "recording_plugin";
}
