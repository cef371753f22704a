/*
 * Marks an issue as a favorite in the repository's local store and posts a change event.
 */
package app.api

import app.events.PublicationFavoriteChanged
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue

class SubscriptionToggleAction(val repository: MyNewspapersRepository,
                               val service: Service) : Function1<Issue, Unit> {
    /**
     * This is always true, so invoke only ever marks the issue as a favorite.
     */
    val subscribe: Boolean = true

    override fun invoke(issue: Issue) {
        repository.localStore.setFavorite(issue.cid, service, subscribe)
        EventBus.instance.post(PublicationFavoriteChanged(issue))
    }
}
