/*
 * Rx consumer for two kinds of asynchronous result. Kind 0 installs a freshly rendered page
 * preview. Any other value updates the radio view model when playback moves to a new article,
 * emitting a section change and a toolbar label.
 */
package com.evsanor.pressreader.android.newspaperview

import android.graphics.Bitmap
import com.evsanor.gazette.android.R
import app.articles.ArticlePresenter
import app.playback.PlaybackEvent
import app.radio.PlayerEvent
import app.radio.RadioViewModel
import app.radio.RadioViewState
import logging.Logger
import io.reactivex.functions.Consumer
import java.text.SimpleDateFormat
import java.util.Locale

class RenderResultConsumer (
	val target: Any,
	val argument: Any?,
	val kind: Int
): Consumer<Any?> {
	override fun accept(p1: Any?) {
		when (kind) {
			0 -> {
				val target = target as BaseRenderView.SimplePageView
				val argument = argument as BaseRenderView.PageTiles?
				val bitmap = p1 as Bitmap?
				if (argument != null && target.page?.number == argument.pageIndex && bitmap != null) {
					val old = target.preview
					target.preview = bitmap
					// previewScale maps bitmap pixels to page units; a page 2000 wide with a
					// preview 500 wide gives 4.
					target.previewScale = if (bitmap != null) {
						(target.page!!.bounds.width.toFloat() / bitmap.width)
					} else {
						1f
					}
					target.view.postInvalidate()
					// The old preview is recycled only after the new one is in place.
					old?.recycle()
				}
			}
			else -> {
				val target = target as RadioViewModel
				val service = argument as ArticlePresenter
				(p1 as PlaybackEvent).let {
					target.currentArticle = it.article
					target.sendProviderEvent(PlayerEvent.ArticleChanged(it))

					when {
						(target.selectedIndex != service.columnCount && service.sections != null && service.columnCount in service.sections!!.indices) -> {
							target.sendPlaybackEvent(
								RadioViewState.SectionChanged(
									section = service.sections!![service.columnCount]
								)
							)
							target.selectedIndex = service.columnCount
						}
					}

					// a missing section entry is logged and treated as "no section title"
					val isSectionTitleVisible = runCatching {
						service.sections?.get(service.columnCount) != null
					}.onFailure { error ->
						Logger.e(error)
					}.getOrDefault(false)

					val pubDate = it.article.issueDate?.let { date ->
						SimpleDateFormat(
							target.serviceManager.context.getString(R.string.date_format_1),
							Locale.getDefault()
						).format(it.article.issueDate)
					} ?: ""

					val formattedTitle =
						if (isSectionTitleVisible) {
							// The article caption wins over the section title, giving "date ·
							// title", or just the date when no section applies.
							val title = it.article.caption ?: service.sections!![service.columnCount].title
							"%s \u00b7 %s".format(pubDate, title)
						} else {
							"%s".format(pubDate)
						}

					target.sendPlaybackEvent(
						RadioViewState.ToolbarCurrentPositionLabel(formattedTitle)
					)
				}
			}
		}
	}

}
