/*
 * Reloads the hub sections on every boolean, whatever its value.
 */
package app.publications4

class ReloadTriggerHandler(
    private val owner: PublicationsHubViewModel
) : (Boolean) -> Unit {

    override fun invoke(it: Boolean) {
        owner.loadSections()
    }
}
