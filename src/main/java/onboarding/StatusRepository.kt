/*
 * Migrates onboarding status between accounts. It fetches the source status, passing from as the
 * online token, and the destination status, combines them by the migration strategy, then applies
 * the result locally and posts it for the destination through StatusUploader.
 */
package onboarding

import ralnetia.AccountSettingsMigration
import ralnetia.MigrationStrategy
import com.evsanor.pressreader.android.core.Service
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.Completable
import io.reactivex.Single

class StatusRepository(private val strategy: MigrationStrategy) : AccountSettingsMigration {
    override fun migrate(from: String, to: Service): Completable {
        // Each fetch falls back to UNKNOWN on error, so a failed lookup enters the strategy as
        // UNKNOWN instead of failing the zip.
        val fromStatus = StatusApi().fetchStatus(app.analytics3.ServiceAccessor.getCurrentService() ?: to, from)
        val toStatus = StatusApi().fetchStatus(service = to)

        // Combines both statuses according to the merge strategy
        val merged = Single.zip(fromStatus, toStatus) { fromStatus: CompletionState, toStatus: CompletionState ->
            when (strategy) {
                MigrationStrategy.Skip -> {
                    toStatus
                }
                MigrationStrategy.Overwrite -> {
                    fromStatus
                }
                MigrationStrategy.Merge -> {
                    // COMPLETED on either side wins, then CANCELLED_OR_ABORTED; for example
                    // CANCELLED_OR_ABORTED with UNKNOWN gives CANCELLED_OR_ABORTED, while two
                    // UNKNOWNs give the destination's UNKNOWN.
                    when {
                        fromStatus == CompletionState.COMPLETED || toStatus == CompletionState.COMPLETED -> CompletionState.COMPLETED
                        fromStatus == CompletionState.CANCELLED_OR_ABORTED || toStatus == CompletionState.CANCELLED_OR_ABORTED -> CompletionState.CANCELLED_OR_ABORTED
                        else -> toStatus
                    }
                }
            }
        }

        // flatMapCompletable: applies and uploads the merged status
        return SingleFlatMapCompletable(merged, StatusUploader(to)::invoke)
    }

}
