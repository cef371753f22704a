/*
 * Applies a favorite status to the fragment's follow button by setting its label and text color
 * from the status, and shows a long Snackbar confirming the change when the status asks for a
 * notification.
 */
package app.publications3

import android.view.View
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.publications.model.FavoriteStatus

class FollowButtonUpdater(private val fragment: PublicationDetailsFragment, private val onSecondary: Boolean) : (FavoriteStatus) -> Unit {
    override fun invoke(status: FavoriteStatus) {
        fragment.followButton?.apply {
            text = resources?.getString(if (status.isFavorite) R.string.following else R.string.follow)
            // onSecondary takes priority, so both states use colorOnSecondary in that case;
            // otherwise following is white and not following is green.
            val textColor = when {
                onSecondary -> R.color.colorOnSecondary
                status.isFavorite -> R.color.white
                else -> R.color.pressreader_main_green
            }
            setTextColor(resources.getColor(textColor))
            if (status.showNotification) {
                val messageRes = if (status.isFavorite) R.string.you_are_following else R.string.you_are_no_longer_following
                // The newspaper title is formatted into the message, the Snackbar text may wrap to
                // five lines, and it is anchored to the subscribe container only while that
                // container is visible.
                val message = String.format(fragment.resources.getString(messageRes), status.newspaperTitle)
                (Snackbar.make(this, message, Snackbar.LENGTH_LONG).apply {
                    (view.findViewById(R.id.snackbar_text) as TextView).maxLines = 5
                }).apply { fragment.subscribeContainer?.takeIf { it.visibility == View.VISIBLE }?.let { setAnchorView(it) } }.show()
            }
        }
    }
}
