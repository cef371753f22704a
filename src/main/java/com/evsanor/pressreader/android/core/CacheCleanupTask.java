/*
 * Deletes the app's data folder, the one named by StorageUtils.dataDirName under the external
 * storage root, after waiting ten seconds on the pool thread that runs the task. It returns
 * without deleting anything if that root or folder is missing.
 */
package com.evsanor.pressreader.android.core;

import android.os.Environment;

import java.io.File;

import logging.Logger;
import zip.StreamUtils;

public final class CacheCleanupTask extends TaskExecutor.Task {
    public final long delayMillis = 10_000L;

    @Override
    public void run() {
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            File dataFolder = new File(root, StorageUtils.dataDirName);
            if (dataFolder.exists()) {
                long delay = delayMillis;
                if (delay > 0) {
                    try {
                        Thread.sleep(delay);
                    } catch (InterruptedException e) {
                        // An interrupt during the wait ends the task and keeps the folder.
                        Logger.error(e);
                        return;
                    }
                }
                StreamUtils.deleteRecursive(dataFolder);
            }
        }
    }
}
