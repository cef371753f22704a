package app.rx

import app.issue.IssueNavigator
import io.reactivex.functions.Function
import logging.Logger

/**
 * Turns a failed radio issue load into an empty navigator, so the browsed node is filled with no
 * items instead of staying in its loading state.
 */
object IssueLoadFallback : Function<Throwable, IssueNavigator> {
    override fun apply(t: Throwable): IssueNavigator {
        Logger.error(t)
        return IssueNavigator()
    }
}
