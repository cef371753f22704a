package app.article4

import android.app.Activity

/** The article menu as its item listeners see it: they close it before acting. */
interface ArticlePresenter {
    fun dismiss()

    /** The activity the menu is shown over, when there is one. */
    val activity: Activity?
}
