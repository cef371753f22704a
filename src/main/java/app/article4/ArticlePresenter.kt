package app.article4

/** The article menu as its item listeners see it: they close it before acting. */
interface ArticlePresenter {
    fun dismiss()
}
