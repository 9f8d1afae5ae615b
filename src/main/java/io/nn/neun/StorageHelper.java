package io.nn.neun;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lists the device's storage volumes and the folders inside them.
 */
public class StorageHelper {
    public static final String ROOT_PATH = "root";
    private final Context context;

    public StorageHelper(Context context) {
        this.context = context;
    }

    /**
     * The primary external storage first, then the removable volumes (SD card, USB).
     */
    public ArrayList<StorageItem> getStorageList() {
        ArrayList<StorageItem> items = new ArrayList<>();
        items.add(new StorageItem("Internal storage", Environment.getExternalStorageDirectory().getAbsolutePath()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            for (StorageVolume volume : context.getSystemService(StorageManager.class).getStorageVolumes()) {
                if (!volume.isPrimary() && volume.getDirectory() != null)
                    items.add(new StorageItem(volume.getDescription(context), volume.getDirectory().getAbsolutePath()));
            }
            return items;
        }
        // Before Android 11 the volumes show through the app's folders: the first lies on the
        // primary storage, each other one on a removable volume.
        File[] appDirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < appDirs.length; i++) {
            if (appDirs[i] == null)
                continue;
            String path = appDirs[i].getAbsolutePath();
            int appPart = path.indexOf("/Android/data/");
            File volume = new File(appPart > 0 ? path.substring(0, appPart) : path);
            items.add(new StorageItem(volume.getName(), volume.getAbsolutePath()));
        }
        return items;
    }

    /**
     * A first entry whose path is "root" (back to the volume list), then the folders under path,
     * sorted by name, and the files too when includeFiles is set.
     */
    public ArrayList<StorageItem> getFileList(String path, boolean includeFiles) {
        ArrayList<StorageItem> items = new ArrayList<>();
        items.add(new StorageItem("..", ROOT_PATH));
        File[] files = new File(path).listFiles(file -> includeFiles || file.isDirectory());
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
            for (File file : files)
                items.add(new StorageItem(file.getName(), file.getAbsolutePath()));
        }
        return items;
    }

    public static class StorageItem {
        private final String name;
        private final String filePath;

        public StorageItem(String name, String filePath) {
            this.name = name;
            this.filePath = filePath;
        }

        public String getName() {
            return name;
        }

        public String getFilePath() {
            return filePath;
        }
    }
}
