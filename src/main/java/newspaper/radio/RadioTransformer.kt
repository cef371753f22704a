/*
 * Applies each navigator's saved reading position and opened articles, through LoadOpenedArticles,
 * as the radio Single emits it downstream.
 */
package newspaper.radio

import app.issue.IssueNavigator
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

object RadioTransformer : SingleTransformer<IssueNavigator, IssueNavigator> {
    override fun apply(radioItemSingle: Single<IssueNavigator>): SingleSource<IssueNavigator> {
        return radioItemSingle.doOnSuccess { LoadOpenedArticles(it) }
    }
}
