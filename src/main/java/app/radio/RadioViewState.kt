/*
 * Closed set of states that ViewStateHandler turns into UI changes: image updates, purchase
 * requests, new navigation data, a missing-radio signal, content type, section and toolbar label.
 */
package app.radio

import android.graphics.Bitmap
import app.actions.ArticleAction
import app.issue.Article
import app.issue.ArticleGroup
import app.issue.ContentType
import app.issue.IssueBuyingRequest
import app.issue.Navigation
import app.library2.LibraryItem

sealed interface RadioViewState {
    data class ArticleImageChanged(val bitmap: Bitmap?) : RadioViewState
    data class IssueBuyingRequired(val request: IssueBuyingRequest) : RadioViewState
    /**
     * Only radioData is required; the handler substitutes an empty IssueNavigator when it is not
     * one.
     */
    data class NewRadioData(
        val radioData: Navigation,
        val libraryItem: LibraryItem?,
        val articleAction: ArticleAction?,
        val radioItem: Article?
    ) : RadioViewState

    object NoRadioAvailable : RadioViewState
    data class RadioTypeDetected(val dataType: ContentType) : RadioViewState
    data class SectionChanged(val section: ArticleGroup?) : RadioViewState
    data class ToolbarCurrentPositionLabel(val value: String) : RadioViewState
}
