/*
 * The single event type, telling the fragment which similar-articles feed to show.
 */
package app.ralraro

import app.feed.SimilarArticlesFeed

sealed interface DataProviderState {
    class DataProvided(val dataProvider: SimilarArticlesFeed) : DataProviderState
}
