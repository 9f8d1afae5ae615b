/*
 * Empties the app's cache folder by walking it depth first, clearing each subfolder before
 * deleting it.
 */
package com.purpleplayer.iptv.android.fragments;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.io.File;

public class DashboardTwelveFragment extends Fragment {
    /**
     * Deletes everything inside the app's cache folder; the folder itself stays.
     */
    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder or a non-folder, which ends that branch.
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                deleteContents(file);
            file.delete();
        }
    }
}
