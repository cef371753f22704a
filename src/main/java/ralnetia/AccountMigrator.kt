package ralnetia

import app.AppComponent
import com.evsanor.pressreader.android.core.Service
import app.api.MyNewspapersRepository
import rxutils.subscribeQuietly
import su.a_2
import wt.b_2
import wt.o_2
import wt.u_2

internal class AccountMigrator(private val strategy: MigrationStrategy) : AccountSettingsMigration {

    /**
     * Reads the publication lists of the current service for account from and of the target
     * service, then copies the chosen list onto to.
     */
    override fun migrate(from: String, to: Service): b_2 {
        val fromIds = MyNewspapersRepository().loadPublications(AppComponent.getInstance().serviceManager.currentService, from)
        val toIds = MyNewspapersRepository().loadPublications(to, null)

        // Merge copies the source list on top of what to already has; Overwrite first unsubscribes
        // every existing target publication. Any other strategy copies nothing.
        val zipper: Function2<List<String>, List<String>, List<String>> = { fromPublications, toPublications ->
            when (strategy) {
                MigrationStrategy.Merge -> fromPublications
                MigrationStrategy.Overwrite -> {
                    // Each unsubscribe is fired separately and its failure is ignored, so copying
                    // does not wait for it.
                    toPublications.forEach { MyNewspapersRepository().updateSubscription(to, it, false).subscribeQuietly() }
                    fromPublications
                }
                else -> emptyList()
            }
        }

        return u_2.I(fromIds, toIds, zipper)
            .o(PublicationCopier(to))
            .v(a_2.b)
    }
}

/**
 * Turns the chosen id list into one completion that copies every id to service.
 */
private class PublicationCopier(private val service: Service) :
    Function1<List<String>, b_2> {
    override fun invoke(ids: List<String>): b_2 {
        return iu.s_2(o_2.l(ids).j(ServiceCidCopier(service)))
    }
}
