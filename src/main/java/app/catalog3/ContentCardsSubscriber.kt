/*
 * On each content card update, keeps captioned image cards, logs their impressions and publishes
 * the Android-targeted ones as hub items.
 */
package app.catalog3

import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.CaptionedImageCard

class ContentCardsSubscriber(private val owner: ContentCardsRepository) : IEventSubscriber<ContentCardsUpdatedEvent> {

    override fun trigger(event: ContentCardsUpdatedEvent) {
        owner.cardList = event.allCards.filterIsInstance<CaptionedImageCard>()
        val androidCards = owner.cardList.filter {
            // A missing targeted_device extra excludes the card; the match ignores case.
            it.extras?.getOrDefault("targeted_device", "")?.contains("android", ignoreCase = true) == true
        }
        owner.cardList.forEach {
            it.logImpression()
        }

        owner.cardsFlow.value = androidCards.map { owner.mapper.map(it) }
    }
}
