/*
 * Holds mutable static values shared app-wide: the current sort choice and the recording plugin
 * package.
 */
package io.nn.neun;

public class Constants {
    /**
     * 1 = default, 2 = latest, 3 = A-Z, 4 = Z-A
     */
    public static int currentSortType = 1;
    public static String recordingPluginPackage = "com.adrenl.media.player.recorder";
}
