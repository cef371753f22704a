/*
 * Function object that calls SyncScheduler.scheduleSync with its stored Context on each
 * invocation.
 */
package app.sync

import android.content.Context
import app.events.SyncWorkInfo

class SyncTriggerLambda(private val context: Context) : (SyncWorkInfo) -> Unit {
    override fun invoke(info: SyncWorkInfo) {
        SyncScheduler.scheduleSync(context)
    }
}
