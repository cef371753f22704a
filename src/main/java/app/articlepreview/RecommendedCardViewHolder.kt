/*
 * Binds the onboarding card, whose title, description and button change with the onboarding
 * status. Not completed and canceled share the empty-state texts and a ClickHandler2 with 2.
 * Completed shows the half-empty texts and a ListenerClickHandler with 1.
 */
package app.articlepreview

import android.view.View
import android.widget.TextView
import app.account.ClickHandler2
import app.account.ListenerClickHandler
import app.actions.ArticleAction
import app.article4.ArticleViewMode
import app.feed2.FeedItem
import app.feed2.OnboardingFeedItem
import app.listeners.ArticleListener
import app.reading.widgets.ViewportSizer
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service

class RecommendedCardViewHolder(view: View) : ParallaxViewHolder<FeedItem>(view) {
    var titleView: TextView?
    var textView: TextView?
    var buttonView: TextView?

    init {
        // findViewById gives null for an absent id, so each view is nullable and every use goes
        // through a safe call.
        titleView = itemView.findViewById<View?>(R.id.newsfeed_recommended_card_second_title) as TextView?
        textView = itemView.findViewById<View?>(R.id.newsfeed_recommended_card_second_text) as TextView?
        buttonView = itemView.findViewById<View?>(R.id.newsfeed_recommended_card_button) as TextView?
    }

    override fun bind() {
        // nothing to bind
    }

    override fun bind(
        service: Service,
        model: FeedItem,
        listener: ArticleListener,
        action: ArticleAction?,
        articlePreviewLayoutManager: ViewportSizer,
        mode: ArticleViewMode
    ) {
        // The cast throws unless the model is an OnboardingFeedItem.
        val onboardFeedItem = model as OnboardingFeedItem
        when (onboardFeedItem.status) {
            OnboardingFeedItem.OnboardingStatus.NotCompleted, OnboardingFeedItem.OnboardingStatus.Canceled -> {
                titleView?.setText(R.string.newsfeed_recommended_card_empty)
                textView?.setText(R.string.newsfeed_recommended_card_empty_description)
                buttonView?.setText(R.string.onboarding_choose_interests)
                buttonView?.setOnClickListener(ClickHandler2(listener, 2))
            }

            OnboardingFeedItem.OnboardingStatus.Completed -> {
                titleView?.setText(R.string.newsfeed_recommended_card_halfempty)
                textView?.setText(R.string.newsfeed_recommended_card_halfempty_description)
                buttonView?.setText(R.string.newsfeed_recommended_card_halfempty_action)
                buttonView?.setOnClickListener(ListenerClickHandler(listener, 1))
            }

            else -> {}
        }
    }

    companion object
}
