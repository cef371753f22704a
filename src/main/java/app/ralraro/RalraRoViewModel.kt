/*
 * Keeps the source article and its feed across view recreation, and delivers events to the
 * fragment through a channel.
 */
package app.ralraro

import androidx.lifecycle.ViewModel
import app.article5.Article
import app.di2.AppComponent2 as AppContext
import app.feed.SimilarArticlesFeed
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import app.navigation.AppNavigator

class RalraRoViewModel: ViewModel() {
    var source: Article? = null
    var dataProvider: SimilarArticlesFeed? = null

    /**
     * Conflated: a new event replaces any unread one, so only the latest is received.
     */
    val eventChannel = Channel<DataProviderState>(Channel.CONFLATED)
    val eventFlow = eventChannel.receiveAsFlow()

    val navigationController: AppNavigator = AppContext.getInstance().navigationController
}
