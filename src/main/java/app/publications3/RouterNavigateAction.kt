/*
 * Back-button callback for the list toolbar: it pops the top fragment from the fragment's router,
 * or does nothing when there is no router.
 */
package app.publications3

internal class RouterNavigateAction(private final val fragment: PublicationsListFragment) :
    Any(), Function0<Unit> {
    public override operator fun invoke() {
        val router = fragment.routerFragment
        if (router != null) {
            router.popTopFragment()
        }
    }
}
