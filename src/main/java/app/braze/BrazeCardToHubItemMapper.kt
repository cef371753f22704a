/*
 * Casts a Braze card to CaptionedImageCard and copies its fields into a BrazeBanner hub item;
 * other card types throw.
 */
package app.braze

import mappers.Mapper
import com.braze.models.cards.CaptionedImageCard
import com.evsanor.pressreader.android.publications.model.HubItem

class BrazeCardToHubItemMapper : Mapper<Any, HubItem>() {
    override fun map(from: Any) =
        (from as CaptionedImageCard).run {
            HubItem.BrazeBanner(
                id, title, description, url, domain, imageUrl
            )
        }
}
