/*
 * Routes a click by kind: 0 posts a More action, 1 switches the feed to publications search, 2 may
 * load the user profile from article details, and any other value raises the text scale and syncs
 * a SeekBar.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import android.widget.SeekBar
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.events.ContentTypes.ContentType
import app.publications3.PublicationsFragment
import app.onboarding.SearchScope
import app.publications2.FeedViewModel
import app.reading.widgets.TextScaler
import app.di2.AppComponent2 as AppComponent

class ControlClickListener (
	val owner: Any,
	val kind: Int
): View.OnClickListener {
	override fun onClick(p0: View?) {
		when (kind) {
			0 -> {
                val target = owner as NewspaperViewNavigationPanel
                target.postActionEvent(ContentType.More)
            }
			1 -> {
                val target = owner as PublicationsFragment
                (target.viewModel as FeedViewModel).run {
                    screen.value = SearchScope.PublicationsSearch
                    updateUiState()
                }
            }
			2 -> {
                val target = owner as ArticleDetailsView
                target.apply {
                    // && binds tighter than ||, so a visible hashtag alone is enough to load the
                    // profile.
                    if (requiresSubscription() && canLoadRelated() || isHashtagVisible()) {
                        loadUserProfile()
                    }
                }
            }
			else -> {
                val target = owner as SeekBar
                TextScaler.INSTANCE.increaseScale()
                // Progress is the midpoint (max+1)/2 offset by the stored scale; with max 10 and
                // scale 1 it becomes 6.
                target.progress = (target.max + 1) / 2 + AppComponent.getInstance().getTokenProvider().getTextViewScale()
            }
		}
	}
}
