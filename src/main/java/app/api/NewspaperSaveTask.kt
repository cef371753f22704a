/*
 * Saves or deletes a newspaper in the owner's local store according to save. It then sets the
 * favorite flag for its cid and service to the same value and posts a PublicationFavoriteChanged
 * event.
 */
package app.api

import app.events.PublicationFavoriteChanged
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue as Newspaper
import java.util.concurrent.Callable

class NewspaperSaveTask(
    private val save: Boolean,
    private val owner: MyNewspapersRepository,
    private val newspaper: Newspaper,
    private val service: Service?
) : Callable<Any?> {
    override fun call() {
        if (save) {
            owner.localStore.save(newspaper)
        } else {
            owner.localStore.delete(newspaper)
        }
        // A null service throws here, after the save or delete has already run and before any
        // event is posted.
        owner.localStore.setFavorite(newspaper.cid, service!!, save)
        EventBus.instance.post(PublicationFavoriteChanged(newspaper))
    }
}
