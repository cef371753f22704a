package app.catalog3

import com.braze.Braze
import com.braze.models.cards.CaptionedImageCard
import kotlinx.coroutines.flow.MutableStateFlow
import app.braze.BrazeCardToHubItemMapper
import app.feed2.FeedItem

class ContentCardsRepository (
    val braze: Braze,
    val mapper: BrazeCardToHubItemMapper
) {
    /**
     * Both properties name the same flow instance; cards is just a second handle on cardsFlow.
     */
    val cardsFlow: MutableStateFlow<List<FeedItem>> = MutableStateFlow(emptyList())
    val cards: MutableStateFlow<List<FeedItem>> = cardsFlow

    var cardList: List<CaptionedImageCard> = emptyList()
    /**
     * Created with this repository as owner so card updates write straight into cardList and
     * cardsFlow.
     */
    var subscriber: ContentCardsSubscriber = ContentCardsSubscriber(this)
}
