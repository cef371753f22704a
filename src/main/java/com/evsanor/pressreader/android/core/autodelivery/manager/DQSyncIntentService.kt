/*
 * Receives push-style intents on a worker thread and schedules a background sync when the payload
 * asks for one. Extras are unwrapped from a nested "aps" bundle when present, then a flag must
 * read as "1"; any exception is logged, not rethrown.
 */
package com.evsanor.pressreader.android.core.autodelivery.manager

import android.app.IntentService
import android.content.Intent
import android.os.Bundle

import timber.log.Timber
import app.sync.SyncScheduler

import app.di2.AppComponent2 as ServiceLocator

class DQSyncIntentService : IntentService("DQSyncIntentService") {

    init {
        val log = Timber
        log.tag("DQSyncIntentService")
        log.d("created")
    }

    override fun onHandleIntent(intent: Intent?) {
        val log = Timber
        log.tag("DQSyncIntentService")
        log.d("onHandleIntent bundle: $intent")

        // getBundle gives null when "aps" holds no bundle, and then nothing is scheduled.
        var data: Bundle? = intent?.extras
        if (data != null && data.containsKey("aps")) {
            data = data.getBundle("aps")
        }
        try {
            if (data != null && !data.isEmpty) {
                var pushMessagesOnly: Any? = null
                when {
                    // When both keys exist, content-available takes priority.
                    data.containsKey("content-available") -> pushMessagesOnly = data.get("content-available")
                    data.containsKey("do-get-messages-only") -> pushMessagesOnly = data.get("do-get-messages-only")
                }
                if (pushMessagesOnly != null) {
                    // Comparing through toString lets both the string "1" and the integer 1 match.
                    if ("1" == pushMessagesOnly.toString()) {
                        SyncScheduler.scheduleSync(applicationContext)
                    }
                }
            }
        } catch (e: Exception) {
            val errorLog = Timber
            errorLog.tag("DQSyncIntentService")
            errorLog.e(e)
        }
    }

}
