package app.bookmarks

import android.view.View
import android.widget.ImageView
import app.di2.AppComponent2
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import kotlin.jvm.internal.Ref

/**
 * The text view's favourite button: flips the catalog title's favourite flag (kept in isArchive,
 * the title_is_favorite column) for the item's service and shows the new state on the button.
 */
class IssueFavoriteClickListener(
    private val issueRef: Ref.ObjectRef<Issue?>,
    private val fragment: RalraRoTextViewFragment,
    private val button: ImageView
) : View.OnClickListener {

    override fun onClick(v: View) {
        val issue = issueRef.element ?: return
        val service = AppComponent2.get().serviceManager.getByName(fragment.getViewModel().item.getServiceName()) ?: return
        val favorite = !issue.isArchive
        if (AppComponent2.get().settings.setFavorite(issue.getCid(), service, favorite)) {
            issue.isArchive = favorite
            button.setImageResource(if (favorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
        }
    }
}
