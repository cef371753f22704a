/*
 * Holds the latest content cards as a state flow of hub items, plus the raw captioned image cards
 * and the subscriber that fills both.
 */
package app.catalog3

import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import kotlinx.coroutines.flow.MutableStateFlow
import app.braze.BrazeCardToHubItemMapper
import com.evsanor.pressreader.android.publications.model.HubItem

class ContentCardsRepository (
    val braze: Braze,
    val mapper: BrazeCardToHubItemMapper
) {
    val cardsFlow: MutableStateFlow<List<HubItem>> = MutableStateFlow(emptyList())
    /**
     * cards is the same flow instance as cardsFlow.
     */
    val cards: MutableStateFlow<List<HubItem>> = cardsFlow

    var cardList: List<CaptionedImageCard> = emptyList()
    var subscriber: ContentCardsSubscriber = ContentCardsSubscriber(this)
}
