/*
 * Once subscribed, logs a click on the content card whose id equals cardId. If no card matches, it
 * does nothing.
 */
package app.publications4

import io.reactivex.disposables.Disposable

class CardClickLogger(
    private val owner: PublicationsHubViewModel,
    private val cardId: String
) : (Disposable) -> Unit {

    override fun invoke(disposable: Disposable) {
        owner.contentCardsRepository.cardList.find { it.id == cardId }?.logClick()
    }
}
