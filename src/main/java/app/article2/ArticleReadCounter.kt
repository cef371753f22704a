/*
 * Bumps a read count kept in statePrefs, fires a one-time analytics call per milestone with a flag
 * stored in prefs, and marks the presenter as counted.
 */
package app.article2

import app.di2.AppComponent2 as AppContext
import app.purchase2.PrefsHelper
import io.reactivex.functions.Action

class ArticleReadCounter(private val presenter: ArticlePagerPresenter) : Action {
    override fun run() {
        val config = AppContext.get().tokenProvider
        var readsCount = config.statePrefs.getInt("article_reads_count", 0)
        config.statePrefs.edit().putInt("article_reads_count", ++readsCount).apply()
        // At most one milestone fires per read: if read 30 fires this branch while the 10 flag is
        // unset, read 31 fires the 10 one.
        if (readsCount >= 30 && !config.statePrefs.getBoolean("article_30_reads", false)) {
            presenter.analyticsService.trackLogin()
            PrefsHelper.putBoolean(config.statePrefs, "article_30_reads", true)
        } else if (readsCount >= 10 && !config.statePrefs.getBoolean("article_10_reads", false)) {
            presenter.analyticsService.trackSubscribeClick()
            PrefsHelper.putBoolean(config.statePrefs, "article_10_reads", true)
        }
        presenter.readCounted = true
    }
}
