/*
 * Posts an OpenProduct event for the fixed title, carrying the boolean it received.
 */
package app.publications4

class ErrorStateSetter(
    private val owner: PublicationsHubViewModel,
    private val title: String
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        owner.postEvent(PublicationsHubViewModel.ViewEvent.OpenProduct(title, it))
    }
}
