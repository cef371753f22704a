/*
 * Picks the folders where the app keeps cached and downloaded data, choosing between external and
 * internal storage from the last known mount state and the user's setting, and prunes old cache
 * files. appContext and dataDirName are static state that must be set before any directory method
 * runs. refreshStorageState must run to set the readable and writable flags, which start false,
 * and each listener in listeners hears every refresh.
 */
package com.evsanor.pressreader.android.core;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import app.di2.AppComponent2;
import logging.Logger;
import app.ui4.ConnectionRefreshReceiver;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedList;

public final class StorageUtils {
    public static final String TAG = "StorageUtils";
    // Devices whose app data is kept under the system "media" folder
    public static final String[] incompatibleModels = new String[]{
            "NookColor",
            "NOOKColor",
            "LogicPD Zoom2"
    };

    /**
     * Folder name appended to whichever base directory getDataDirectory picks; it is also the
     * folder the cleanup task deletes.
     */
    public static String dataDirName;

    public static Context appContext;
    public static ConnectionRefreshReceiver storageReceiver;

    public static boolean externalReadable = false;
    public static boolean externalWritable = false;

    public static final LinkedList<StorageStateListener> listeners = new LinkedList<>();

    /**
     * Walks the tree depth first and removes only files; directories, even emptied ones, stay.
     */
    public static void cleanOldFiles(File file) {
        if (file != null && file.exists()) {
            if (file.isFile()) {
                deleteIfOld(file);
            } else {
                File files[] = file.listFiles();
                if (files != null && files.length > 0) {
                    for (File subFile : files) {
                        if (subFile.isDirectory()) {
                            cleanOldFiles(subFile);
                        } else {
                            deleteIfOld(subFile);
                        }
                    }
                }
            }
        }
    }

    public static void deleteIfOld(File subFile) {
        // Age is taken as an absolute difference, so a file stamped more than seven days in the
        // future is deleted too; seven days is 604,800,000 ms, which still fits in an int.
        if (subFile.isFile() && Math.abs(System.currentTimeMillis() - subFile.lastModified()) > 7 * 24 * 60 * 60 * 1000) {
            subFile.delete();
        }
    }

    public static File getCacheDirectory() {
        try {
            // The external cache is used only when the call succeeds and the folder exists; any
            // failure is logged and falls back to the internal cache.
            File res = appContext.getExternalCacheDir();
            if (res != null && res.exists()) {
                return res;
            }
        } catch (Throwable t) {
            Logger.error(t);
        }
        return appContext.getCacheDir();
    }

    public static File getSubdirectory(String name) {
        // A null or empty name returns the cache root itself. The result of mkdirs is not checked,
        // so the returned folder may not exist.
        if (name != null && name.length() != 0) {
            File directory = new File(getCacheDirectory(), name);
            directory.mkdirs();
            return directory;
        }
        return getCacheDirectory();
    }

    public static File getDataDirectory(boolean needWrite) {
        boolean checkOldDir = AppComponent2.getInstance().getUserSettings().getPreferences().getBoolean("check_old_data_dir", true);

        File res;
        // && binds tighter than ||, so external storage is chosen when its state allows the
        // requested access, or whenever the user has not chosen internal memory, even if nothing
        // is mounted.
        if (needWrite && externalWritable || !needWrite && externalReadable || !AppComponent2.getInstance().getUserSettings().isUseInternalMemory()) {
            File root = Environment.getExternalStorageDirectory();
            // With check_old_data_dir on, which is the default, an existing data folder directly
            // under the storage root stays in use. Otherwise the app's own external files folder
            // is used, or the root when that folder is unavailable.
            if (checkOldDir) {
                File dataDir = new File(root, dataDirName);
                if (dataDir.exists()) {
                    res = root;
                } else {
                    res = appContext.getExternalFilesDir(null);
                }
            } else {
                res = appContext.getExternalFilesDir(null);
            }
            if (res == null) {
                res = Environment.getExternalStorageDirectory();
            }
        } else {
            res = getFallbackDirectory(appContext);
        }

        File dataDir = new File(res, dataDirName);
        // Only write requests create the folder, so reads may get a path that does not exist.
        if (needWrite && !dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    public static File getFallbackDirectory(Context context) {
        // Listed models get the system media folder instead of the app's internal files folder.
        if (Arrays.asList(incompatibleModels).contains(Build.MODEL)) {
            return new File(Environment.getRootDirectory(), "media");
        }
        return context.getFilesDir();
    }

    public static long getStorageSize(boolean total, File file) {
        long size = 0;

        if (file.exists()) {
            try {
                StatFs stat = new StatFs(file.getPath());
                long blockSize;
                long blockCount;
                // Size is the block count times the block size, e.g. 1,000 free blocks of 4,096
                // bytes give 4,096,000. A missing path or a StatFs failure gives 0.
                blockCount = total ? stat.getBlockCountLong() : stat.getAvailableBlocksLong();
                blockSize = stat.getBlockSizeLong();
                size = blockCount * blockSize;
            } catch (IllegalArgumentException e) {
                Logger.error(e);
            }
        }

        return size;
    }

    public static void refreshStorageState() {
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            externalWritable = true;
            externalReadable = true;
        } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            externalReadable = true;
            externalWritable = false;
        } else {
            externalWritable = false;
            externalReadable = false;
        }

        // Listeners run synchronously on the caller's thread, in list order, after both flags are
        // updated.
        for (StorageStateListener listener : listeners) {
            listener.onStorageStateChanged();
        }
    }

    public interface StorageStateListener {
        void onStorageStateChanged();
    }
}
