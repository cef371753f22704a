/*
 * Runs launch-time setup: it tags the shared Logger with the app name and logs the version, then
 * turns on WebView cookie acceptance, including file-scheme cookies. It also creates notification
 * channels. Ten seconds later it hands a cache sweep to TaskExecutor, which clears old cache files
 * and then deletes temp and store_thumbnail files older than seven days, with a CacheCleaner pass
 * in between.
 */
package com.evsanor.pressreader.android.core

import android.webkit.CookieManager
import com.evsanor.gazette.android.R
import app.di2.AppComponent2
import app.downloads.CacheCleaner
import java.util.Calendar
import logging.Logger
import threading.MainThread

object AppStartup {

    @JvmStatic
    fun start(instance: AppComponent2) {
        val context = instance.appContext
        val version: String = "Started version ${instance.deviceIdentifier.versionName}"
        Logger.instance.apply {
            setTag(context.getString(R.string.app_name))
            logInfo(version)
        }

        // A failure while enabling cookies is logged and does not stop the rest of startup.
        try {
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.setAcceptFileSchemeCookies(true)
        } catch (e: Throwable) {
            Logger.instance.logError(e)
        }

        // The 10000 ms delay keeps the disk sweep off the launch path, and the sweep is handed to
        // TaskExecutor rather than run on the main-thread handler.
        MainThread.getHandler().postDelayed({
            TaskExecutor.instance.execute(object : TaskExecutor.Task() {
                override fun run() {
                    val cacheDir = StorageUtils.getCacheDirectory()
                    StorageUtils.cleanOldFiles(cacheDir)

                    try {
                        // The cutoff is now minus seven calendar days, so a sweep at noon removes
                        // files older than noon a week earlier. Each CacheCleaner step has its own
                        // try, so one failure still lets the next step run.
                        val date = Calendar.getInstance().apply {
                            add(Calendar.DATE, -7)
                        }
                        CacheCleaner.deleteFilesOlderThan(StorageUtils.getSubdirectory("temp"), date.timeInMillis)
                    } catch (e: Throwable) {
                        Logger.instance.logError(e)
                    }

                    try {
                        CacheCleaner.cleanOldFiles()
                    } catch (e: Throwable) {
                        Logger.instance.logError(e)
                    }

                    try {
                        val date = Calendar.getInstance().apply {
                            add(Calendar.DATE, -7)
                        }
                        CacheCleaner.deleteFilesOlderThan(StorageUtils.getSubdirectory("store_thumbnail"), date.timeInMillis)
                    } catch (e: Throwable) {
                        Logger.instance.logError(e)
                    }
                }
            })
        }, 10000)
        // This call is not delayed, so channels are created on the calling thread before the sweep
        // runs.
        NotificationHelper.createChannels(context)
    }
}
