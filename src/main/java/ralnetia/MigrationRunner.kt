/*
 * Runs one migration from cid into the context's target. onErrorComplete turns any failure into a
 * normal completion.
 */
package ralnetia

import io.reactivex.Completable

internal class MigrationRunner(private val cid: String, private val settings: MigrationContext) :
    Function1<AccountSettingsMigration, Completable> {

    override fun invoke(it: AccountSettingsMigration): Completable {
        return it.migrate(cid, settings.to).onErrorComplete()
    }
}
