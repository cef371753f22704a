/*
 * Cover cell for a FeaturedContent.Document2, with its Issue built from that document. createUrl
 * turns the thumbnail id into a Glide thumbnail key sized to the cell width, and processBitmap
 * scales and rounds the loaded image. createActionHandler maps the download state to an action.
 * bind reports the position and title to the analytics tracker and then opens the document.
 */
package app.library.cells

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.analytics4.CompositeAnalyticsTracker
import app.cover.cell.RoundedCoverCell
import app.di2.AppComponent2
import app.glide.ThumbnailKey
import app.library.actions.NewspaperOpener
import app.listeners.IdleTimeoutActivity
import io.reactivex.disposables.CompositeDisposable
import app.render.DimensionUtils
import app.ui4.UrlBuilder
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class FeaturedDocumentCell(
    subscription: CompositeDisposable,
    baseUrl: String,
    containerWidthPx: Int,
    containerHeightPx: Int,
    private val document: FeaturedContent.Document2,
    private val position: Int
) : RoundedCoverCell(Issue.create(document), subscription, baseUrl, containerWidthPx, containerHeightPx, false, false, false) {

    private val analyticsTracker: CompositeAnalyticsTracker = AppComponent2.getInstance().analyticsTracker

    private val urlBuilder: UrlBuilder = UrlBuilder()

    override fun processBitmap(bitmap: Bitmap): Bitmap {
        val w = width
        val h = height
        // For a positive width, w * 0.7 truncated is below w (300 gives 210), so targetW stays w
        // and targetH stays h. The bitmap is then scaled, without filtering, to the cell's own
        // size.
        val targetW = if (w < (w * COVER_ASPECT).toInt()) {
            (w * COVER_ASPECT).toInt()
        } else {
            w
        }
        val targetH: Number = if (targetW > w) {
            (h.toFloat() * targetW / w).toInt()
        } else {
            h
        }
        val scaled = Bitmap.createScaledBitmap(bitmap, targetW, targetH.toInt(), false)
        return roundCorners(scaled)
    }

    override fun createActionHandler(): ItemStateHolder {
        // The Downloading and Cloud states act on state.item and do nothing when it is null. Any
        // other state requests a download, with the flag false, of a document rebuilt from the
        // cell item's cid and this document's other fields.
        return ItemStateHolder(item, subscription, null) { _: Activity, _: View, state: ItemStateHolder.State ->
            when (state.status) {
                NewspaperDownloadProgress.DownloadState.Downloading -> state.item?.beginDownload()
                NewspaperDownloadProgress.DownloadState.Cloud -> state.item?.cancelDownload()
                else -> NewspaperOpener.getOrCreateDocument(
                    FeaturedContent.Document2(item.getCid(), document.title, document.language, document.readingDirection, document.ownerId, document.thumbnail, document.formats)
                ).requestDownload(false)
            }
        }
    }

    override fun createUrl(): Any? {
        // Returns null when splitUrl gives no result. Otherwise its two parts become the thumbnail
        // key, with the cid and the width from toUrlSize as parameters.
        val _url = urlBuilder.splitUrl(baseUrl + document.thumbnail?.imageId, UrlBuilder.Parameters(item.getCid(), null, null, null, null, null, DimensionUtils.toUrlSize(width), null))
            ?: return null
        return ThumbnailKey.create(_url.first, _url.second)
    }

    override fun bind(context: Context, view: View, isSynthetic: Boolean) {
        analyticsTracker.onPermissionResult(context as Activity, position, document.title)
        NewspaperOpener.openFeaturedDocument(context as IdleTimeoutActivity, document)
    }

    companion object {
        private const val COVER_ASPECT = 0.7
    }
}
