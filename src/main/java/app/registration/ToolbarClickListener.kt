/*
 * Runs a toolbar or header action chosen by id, casting the held view to the type that action
 * needs. Actions include submitting a user-info form and opening an article, and resetting the
 * More screen's child stack. The rest select all library items, go back from a publications list,
 * step back in comments, or fire a settings item.
 */
package app.registration

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView
import app.article2.ArticleFragment
import app.more.MoreFragment
import app.calendar.MyLibraryViewModel

class ToolbarClickListener(private val view: Any, private val id: Int) : View.OnClickListener {
    override fun onClick(p0: View?) {
        when (id) {
            0 -> (view as BaseUserInfoView).submit()
            1 -> (view as ArticleFragment).run {
                // A null flowController makes the click do nothing.
                flowController?.openArticle(viewModel.article)
            }
            2 -> (view as MoreFragment).run {
                childRouterFragment.popToRootFragment()
                // Outside master-detail layout the root alone is shown, so the default prompt is
                // opened on top of it.
                if (!masterDetail) {
                    appNavigator.openDefaultPrompt(childRouterFragment)
                }
            }
            3 -> (view as MyLibraryViewModel).run {
                // The set is filled before onNext so subscribers receive the full selection in one
                // emission.
                selectedItems.addAll(loadedItems)
                selectedSubject.onNext(selectedItems)
            }
            4 -> (view as PublicationsListToolbar).run {
                onBackClickListener?.invoke()
            }
            5 -> (view as CommentsThreadView).run {
                // While the add-comment view shows, the click steps back to the previous view;
                // otherwise the empty-comments check runs.
                if (isAddCommentShowing()) {
                    showPreviousView()
                } else {
                    checkEmptyComments()
                }
            }
            else -> (view as SettingsItemView).run {
                itemClickListener?.invoke()
            }
        }
    }
}
