package newspaper.radio

import app.issue.IssueNavigator
import wt.u_2
import wt.y_2
import wt.z_2

/**
 * Runs LoadOpenedArticles on each emitted navigator so the saved reading position and bookmarks
 * are applied to cached and fresh results alike.
 */
object RadioTransformer : z_2<IssueNavigator, IssueNavigator> {
    override fun a(radioItemSingle: u_2<IssueNavigator>): y_2<IssueNavigator> {
        return radioItemSingle.l { LoadOpenedArticles(it) }
    }
}
