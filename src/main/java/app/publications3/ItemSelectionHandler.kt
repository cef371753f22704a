package app.publications3

import kotlin.Unit

/**
 * Opens the editions of the tapped publication.
 */
class ItemSelectionHandler(
    private val fragment: PublicationsFragment
) : Function1<PublicationDetails, Unit> {
    override fun invoke(item: PublicationDetails) {
        fragment.openEditions(item.editions)
    }
}
