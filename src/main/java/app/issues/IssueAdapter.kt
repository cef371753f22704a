/*
 * Shows each catalog issue as a row with a rounded thumbnail loaded through Glide.
 * onCreateViewHolder inflates the row and keeps its ImageView in the holder. onBindViewHolder
 * builds a GlideUrl key for the issue at that position, with one path for document issues and
 * another through UrlBuilder for the rest, and then starts the load.
 */
package app.issues

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import display.DisplayUtils
import app.extensions.isNotNullOrBlank
import app.glide.ThumbnailKey
import app.model.AppConfig
import app.reader.RecyclableAdapter
import app.render.DimensionUtils
import app.ui4.UrlBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue

class IssueAdapter(
  val context: Context,
  val issues: List<Issue>,
  val baseUrl: String,
  val density: Int) : RecyclableAdapter<IssueAdapter.IssueViewHolder>() {

  /**
   * Finds the thumbnail view once per inflated row, so a recycled row is rebound without searching
   * its view tree again.
   */
  inner class IssueViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val thumbnail = itemView.findViewById<ImageView>(R.id.ivThumbnail)
  }

  override fun onBindViewHolder(holder: IssueViewHolder, position: Int) {
    val issue = issues[position]
    val key: GlideUrl
    key = if ((null as String?).isNotNullOrBlank()) {
      ThumbnailKey(null, null)
    } else if (issue.contentType === Issue.ContentType.Document) {
      // Read from the config subject when the row is bound, so a row bound before the config
      // changes keeps its earlier key until it is bound again.
      val serviceId = AppConfig.getConfigSubject().value?.key
      val thumbnailUrl = String.format("%s%s", serviceId, issue.featuredCid)
      var startLocation = "?" + issue.cid
      ThumbnailKey.create(thumbnailUrl, startLocation)
    } else {
      val urlParams = UrlBuilder().splitUrl(
        baseUrl,
        UrlBuilder.Parameters(
          issue.cid,
          1,
          issue.issueDate,
          version = issue.issueVersion,
          expungeVersion = issue.expungeVersion,
          width = DimensionUtils.toPixels(density)
        )
      )
      // splitUrl can return null, and then both parts reach ThumbnailKey.create as null.
      ThumbnailKey.create(urlParams?.first, urlParams?.second)
    }

    // The corner radius scales with screen density, so a density of 2.0 gives 4 × 2.0 = 8 px.
    // Loading into the holder's view replaces any earlier request for that recycled row.
    Glide.with(holder.itemView).load(key)
      .transform(RoundedCorners((4 * DisplayUtils.displayDensity).toInt())).into(holder.thumbnail)
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IssueViewHolder {
    val rootView = LayoutInflater.from(context).inflate(R.layout.item_bundle_issue, parent, false)
    return IssueViewHolder(rootView)
  }

  override fun getItemCount() = issues.size
}
