package ralnetia

import wt.b_2

internal class MigrationRunner(private val cid: String, private val settings: MigrationContext) :
    Function1<AccountSettingsMigration, b_2> {

    override fun invoke(it: AccountSettingsMigration): b_2 {
        // Runs one migration from this cid into the target service of settings.
        return it.migrate(cid, settings.to).q()
    }
}
