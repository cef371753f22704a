/*
 * Opens the publication picker in its default, non-edit mode on click.
 */
package app.home2

class ChooseClickListener(private val fragment: FeedFragment) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View) {
        fragment.openPublicationPicker(false)
    }
}
