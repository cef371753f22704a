/*
 * Turns a tag click in a TagsPanel into a home feed section click, wrapping the possibly null tag
 * in a HomeFeedSection.
 */
package app.articlepreview

import app.article5.Tag
import app.listeners.ArticleListener
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel

class SectionSelectionListener(val listener: ArticleListener) :
    TagsPanel.OnTagClickListener {
    override fun onTagClick(tag: Tag?) {
        listener.onHomeFeedSectionClick(HomeFeedSection(tag))
    }
}
