/*
 * Lets a search back callback trigger the host activity's back press; nothing happens while the
 * fragment has no activity.
 */
package app.publications3

class BackPressedAction(private val owner: SearchFragment) : () -> Unit {
    override fun invoke() {
        owner.activity?.onBackPressed()
    }
}
