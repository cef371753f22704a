package app.sync

import android.content.Context
import app.di2.AppComponent2 as AppComponent
import c6.e_2
import c6.f_2
import c6.s_2
import d6.g_2
import d6.k_2
import java.util.Collections
import java.util.concurrent.TimeUnit

object SyncScheduler {
    /**
     * Signed in enqueues unique work "sync_work"; signed out cancels that same unique name.
     */
    fun scheduleSync(context: Context) {
        val workManager = k_2.b(context)

        val tokenProvider = AppComponent.getInstance().tokenProvider
        if (tokenProvider.isSignedIn) {
            val unit = TimeUnit.HOURS
            val syncWork = s_2.a_2().a()
            val policy = e_2.REPLACE
            // policy is fixed to REPLACE here, so workPolicy always ends up REPLACE.
            val workPolicy = if (policy == e_2.KEEP) f_2.KEEP else f_2.REPLACE

            // Replace any pending periodic sync with the new request
            g_2(workManager, "sync_work", workPolicy, Collections.singletonList(syncWork), null).a()
        } else {
            // Cancel the pending sync work on the background executor
            val cancelWork = m6.b_2(workManager, "sync_work", true)
            (workManager.d as o6.b_2).a(cancelWork)
        }
    }
}
