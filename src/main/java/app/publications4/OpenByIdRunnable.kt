/*
 * Action that loads publication info for the stored cid when run.
 */
package app.publications4

import io.reactivex.functions.Action

class OpenByIdRunnable(
    private val owner: PublicationViewModel,
    private val cid: String
) : Action {
    override fun run() {
        owner.loadPublicationInfo(cid)
    }
}
