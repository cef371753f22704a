/*
 * Rx Action that reruns the list search with the repository filter's query as read at run time.
 */
package app.publications4

import io.reactivex.functions.Action

class RefreshRunnable(
    private val presenter: PublicationsListViewModel,
) : Action {

    override fun run() {
        presenter.search(presenter.searchRepository.filter.query)
    }
}
