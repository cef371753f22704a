/*
 * Keeps one unique WorkManager job named sync_work in step with login state: when the token
 * provider reports a signed-in user an hourly DQSyncWorker run is enqueued, otherwise that job is
 * cancelled.
 */
package app.sync

import android.content.Context
import app.di2.AppComponent2 as AppComponent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.PeriodicWorkRequest
import com.evsanor.pressreader.android.core.autodelivery.manager.DQSyncWorker
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import java.util.Collections
import java.util.concurrent.TimeUnit

object SyncScheduler {
    fun scheduleSync(context: Context) {
        val workManager = WorkManagerImpl.getInstance(context)

        val tokenProvider = AppComponent.getInstance().tokenProvider
        if (tokenProvider.isLoggedIn()) {
            val unit = TimeUnit.HOURS
            // One-hour repeat interval; no constraints or initial delay are set on the request.
            val syncWork = PeriodicWorkRequest.Builder(DQSyncWorker::class.java, 1, unit).build()
            val policy = ExistingPeriodicWorkPolicy.REPLACE
            // With policy fixed to REPLACE this always yields ExistingWorkPolicy.REPLACE; the
            // mapping converts the periodic policy into the ExistingWorkPolicy type that
            // WorkContinuationImpl takes.
            val workPolicy = if (policy == ExistingPeriodicWorkPolicy.KEEP) ExistingWorkPolicy.KEEP else ExistingWorkPolicy.REPLACE

            // Replace any pending periodic sync with the new request
            WorkContinuationImpl(workManager, "sync_work", workPolicy, Collections.singletonList(syncWork), null).enqueue()
        } else {
            // Cancel the pending sync work on the background executor
            workManager.cancelUniqueWork("sync_work")
        }
    }
}
