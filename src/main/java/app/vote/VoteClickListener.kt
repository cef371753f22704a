package app.vote

import android.view.View
import app.api.VoteRequests
import app.article5.Article
import app.di2.AppComponent2
import app.menu.MenuItem2
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer
import io.reactivex.internal.functions.Functions

/** Binds the vote row of the article menu: like and dislike send the reader's vote on the article. */
class VoteClickListener(val item: MenuItem2, val article: Article) : MenuItem2.ViewClickListener {
    override fun onViewClick(view: View) {
        view.findViewById<View>(R.id.vote_like).setOnClickListener { vote(1) }
        view.findViewById<View>(R.id.vote_dislike).setOnClickListener { vote(-1) }
    }

    private fun vote(value: Int) {
        VoteRequests.submitVote(AppComponent2.getInstance().serviceManager.currentService, article.getRootName(), value)
            .subscribe(Functions.emptyConsumer(), LoggingErrorConsumer.INSTANCE)
    }
}
