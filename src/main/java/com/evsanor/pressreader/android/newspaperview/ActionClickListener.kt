/*
 * Routes a click to one of three owners, chosen by kind: 0 posts a font-increase action, 1 closes
 * the premium confirmation and may open the issue, and any other value restores the original
 * article.
 */
package com.evsanor.pressreader.android.newspaperview

import android.view.View
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import app.events.ContentTypes.ContentType
import payment.PremiumConfirmationFragment

class ActionClickListener(
	val owner: Any,
	val kind: Int
): View.OnClickListener {

	override fun onClick(p0: View) {
		when (kind) {
			0 -> {
                val target = owner as NewspaperViewNavigationPanel
                target.postActionEvent(ContentType.FontIncrease)
            }
			1 -> {
				val target = owner as PremiumConfirmationFragment
				target.apply {
                    // The activity is captured before dismiss() so openIssue below still receives
                    // it; the !! throws if it was null.
                    val activity = activityAsBase
					dismiss()

					if (!viewModel.skipDownload && viewModel.hasNewspaperDetails()) {
						openIssue(activity!!, false)
					}
				}
			}
			else -> {
				val target = owner as ArticleDetailsView
				target.apply {
					restoreOriginalArticle()
				}
			}
		}
	}
}
