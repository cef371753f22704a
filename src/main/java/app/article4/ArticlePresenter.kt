package app.article4

import android.app.Activity
import android.view.View
import app.actions.ActionsCallback
import app.article5.Article
import app.model.Comment

/** The article menu as its item listeners see it: they close it before acting. */
interface ArticlePresenter {
    fun dismiss()

    /** The activity the menu is shown over, when there is one. */
    val activity: Activity?

    /** The host's callbacks the menu items act through (page view, text view, translate, listen). */
    val actionHandler: ActionsCallback?

    /** The menu's view, handed to the host with the article. */
    fun getContentView(): View?

    /** Shows the article's comments thread in the popup. */
    fun showComments(article: Article, comment: Comment)
}
