/*
 * Runs as a scheduled job that starts a background sync when the app configuration allows it, and
 * otherwise sends a notification instead. onCreate calls getInstance with the application context
 * before any job runs, and onStartJob then uses the no-argument form.
 */
package com.evsanor.pressreader.android.core.autodelivery.manager

import android.annotation.SuppressLint
import android.app.job.JobParameters
import android.app.job.JobService

import timber.log.Timber
import app.sync.SyncScheduler

import notifications.DQSyncFirebaseService

import app.di2.AppComponent2 as ServiceLocator

@SuppressLint("SpecifyJobSchedulerIdRange")
class DQSyncJobService : JobService() {

    override fun onCreate() {
        super.onCreate()
        ServiceLocator.getInstance(applicationContext)
        val log = Timber
        log.tag("DQSyncJobService")
        log.i("Service created")
    }

    override fun onDestroy() {
        super.onDestroy()
        val log = Timber
        log.tag("DQSyncJobService")
        log.i("Service destroyed")
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val log = Timber
        log.tag("DQSyncJobService")
        log.d("onStartJob")
        if (ServiceLocator.getInstance().getAppConfiguration().isBackgroundSyncAllowed()) {
            SyncScheduler.scheduleSync(applicationContext)
        } else {
            DQSyncFirebaseService.sendDQNotification(applicationContext)
        }
        // The job is reported finished at once with no reschedule, because the work is only handed
        // off to the scheduler or the notification.
        jobFinished(params, false)
        return true
    }

    /**
     * Returning false means an interrupted job is not retried.
     */
    override fun onStopJob(params: JobParameters) = false

}
