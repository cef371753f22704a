/*
 * Sends a finished ReadingSession to a background task on TaskExecutor.instance:
 * StatisticsUploadTask when NetworkUtils.isNetworkConnected() is true, otherwise
 * ReadingMapSyncTask.
 */
package app.evlenix

import app.reading.ReadingSession
import app.ui4.NetworkUtils
import com.evsanor.pressreader.android.core.TaskExecutor
import com.evsanor.pressreader.android.core.net.HttpConnectionFactory

class StatisticsSubmitter(val connectionFactory: HttpConnectionFactory) {

    fun submit(statsEntity: ReadingSession) {
        // Incomplete sessions stop here, and StatisticsUploadTask checks isComplete again when it
        // runs.
        if (!statsEntity.isComplete) {
            return
        }
        if (NetworkUtils.isNetworkConnected()) {
            val task = StatisticsUploadTask(this, statsEntity)
            TaskExecutor.instance.execute(task)
        } else {
            val entity = ReadingMapSyncTask(this, statsEntity)
            TaskExecutor.instance.execute(entity)
        }
    }
}
