/*
 * Handles clicks for three targets chosen by mode. A TranslatedPopup shows the translation
 * disclaimer dialog and closes, an ArticleFragment moves one page, and any other mode treats
 * target as a GiftHolder and loads its direct link. target is cast on every click.
 */
package app.article

import android.view.View
import app.article2.ArticleFragment
import app.articlepreview.GiftHolder
import app.di2.AppComponent2
import com.evsanor.gazette.android.R

class TranslationClickListener(val target: Any, val mode: Int = 0) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                val popup = target as TranslatedPopup
                val context = popup.contentView.context
                AppComponent2.getInstance().notificationHelperProvider.get()
                    .createAlertDialog(
                        context,
                        R.style.Theme_Pressreader_Info_Dialog_Alert,
                        context.getString(R.string.translation_disclaimer_title),
                        context.getString(R.string.translation_disclaimer)
                    )
                    .show()
                // The dialog is shown from the popup's context before the popup is dismissed.
                popup.dismiss()
            }
            1 -> {
                val fragment = target as ArticleFragment
                // The step is -1 when reversedOrder is set and +1 otherwise, so reversed order
                // flips the direction.
                fragment.navigateToPage(if (fragment.reversedOrder) -1 else 1)
            }
            else -> {
                val holder = target as GiftHolder
                holder.loadDirectLink()
            }
        }
    }

}
