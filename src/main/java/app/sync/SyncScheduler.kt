package app.sync

import android.content.Context
import app.di2.AppComponent
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.ExistingWorkPolicy
import c6.s_2
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import java.util.Collections
import java.util.concurrent.TimeUnit

object SyncScheduler {
    /**
     * Signed in enqueues unique work "sync_work"; signed out cancels that same unique name.
     */
    fun scheduleSync(context: Context) {
        val workManager = WorkManagerImpl.getInstance(context)

        val tokenProvider = AppComponent.getInstance().tokenProvider
        if (tokenProvider.isSignedIn) {
            val unit = TimeUnit.HOURS
            val syncWork = s_2.a_2().a()
            val policy = ExistingPeriodicWorkPolicy.REPLACE
            // policy is fixed to REPLACE here, so workPolicy always ends up REPLACE.
            val workPolicy = if (policy == ExistingPeriodicWorkPolicy.KEEP) ExistingWorkPolicy.KEEP else ExistingWorkPolicy.REPLACE

            // Replace any pending periodic sync with the new request
            WorkContinuationImpl(workManager, "sync_work", workPolicy, Collections.singletonList(syncWork), null).enqueue()
        } else {
            // Cancel the pending sync work on the background executor
            val cancelWork = m6.b_2(workManager, "sync_work", true)
            (workManager.d as o6.b_2).a(cancelWork)
        }
    }
}
