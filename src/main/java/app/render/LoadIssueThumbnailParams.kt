/*
 * Describes one issue thumbnail request. buildUrlQuery turns the issue into a query string used
 * both for Glide ThumbnailKeys and for IssueThumbnailTask's cache key. findService picks the
 * service whose thumbnail base URL serves that query. loadWithWidth adds a smaller, width-limited
 * request as a Glide thumbnail. getServiceKey and findService call blockingGet, so they block the
 * calling thread.
 */
package app.render

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import app.api.ImageUrlProvider
import app.di2.AppComponent2 as AppComponent
import app.glide.ThumbnailKey
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import java.text.SimpleDateFormat
import java.util.Locale

open class LoadIssueThumbnailParams(var newspaper: Issue)
  : ThumbnailParams() {

  /** Set for a full-size load, which keeps the view's image and never finishes as failed. */
  var fullDownload = false

  /**
   * Builds a minimal issue from library info and stores the current service id in lastSyncTime,
   * which findService compares with service ids.
   */
  constructor(info: NewspaperInfo) : this(Issue()) {
    newspaper.cid = info.title
    newspaper.issueDate = info.date
    val service = app.analytics3.ServiceAccessor.getCurrentService()
    if (service != null) {
      newspaper.lastSyncTime = service.serviceId
    }
  }

  fun loadForActivity(activity: Activity): RequestBuilder<Bitmap> {
    val key = getServiceKey()
    return Glide.with(activity.baseContext)
      .asBitmap()
      .load(ThumbnailKey.create(key, buildUrlQuery()))
  }

  fun loadWithWidth(view: View, width: Int): RequestBuilder<Bitmap> {
    val key = getServiceKey()
    val builder = loadIntoView(key, view)

    if (width > 0) {
      // Cloning leaves this object's width unchanged while the copy builds the smaller query.
      val params = clone() as LoadIssueThumbnailParams
      params.width = width;

      val smallSize = Glide.with(view)
        .asBitmap()
        .load(ThumbnailKey.create(key, params.buildUrlQuery()))

      return builder.thumbnail(smallSize)
    }
    return builder
  }

  fun loadIntoView(serviceKey: String?, view: View): RequestBuilder<Bitmap> {
    return Glide.with(view)
      .asBitmap()
      .load(ThumbnailKey.create(serviceKey, buildUrlQuery()))
  }

  fun getServiceKey(): String? {
    val service = findService() ?: return null
    return ImageUrlProvider.getThumbnailUrls(service).blockingGet()
  }

  fun getWidthParam(): Int {
    return if (width > 0) {
      DimensionUtils.toPixels(width)
    } else {
      Int.MIN_VALUE
    }
  }




  fun findService(): Service? {
    val provider = AppComponent.getInstance().serviceReachability

    // Sorting a copy leaves the list returned by getServices in its original order.
    val services: ArrayList<Service> = ArrayList(newspaper.getServices())
    provider.sortByPreference(services, null)

    val unmatched = ArrayList<Service>()

    // The first pass returns the first preferred service with a non-empty thumbnail URL whose id
    // equals lastSyncTime on this issue or on a child issue with the same date. Services that do
    // not match are kept in order for the second pass.
    for (service in services) {
      val issueDate = newspaper.issueDate
      if (issueDate != null && (
                listOf(newspaper, *newspaper.childIssues?.toTypedArray() ?: emptyArray())
                  .any { n -> issueDate == n.issueDate && service.serviceId == n.lastSyncTime }
                )
      ) {
        val url = ImageUrlProvider.getThumbnailUrls(service).blockingGet()
        if (!TextUtils.isEmpty(url)) {
          return service
        }
      } else {
        unmatched.add(service)
      }
    }

    for (service in unmatched) {
      val url = ImageUrlProvider.getThumbnailUrls(service).blockingGet()
      if (!TextUtils.isEmpty(url)) {
        return service
      }
    }

    return null;
  }

  fun buildUrlQuery(): String {
    val date = newspaper.issueDate
    val sb = StringBuilder("?cid=")
    sb.append(newspaper.cid)
    // For example, cid X, version 3, with no date, no expungeVersion and width 0, gives
    // ?cid=X&page=1&v=3.
    sb.append("&page=1") // first page
    if (date != null) {
      sb.append("&date=")
      sb.append(SimpleDateFormat("yyyyMMdd", Locale.US).format(date))
    }
    sb.append("&v=")
    sb.append(newspaper.issueVersion)
    if (!TextUtils.isEmpty(newspaper.expungeVersion)) {
      sb.append("&ver=")
      sb.append(newspaper.expungeVersion)
    }
    if (width > 0) {
      sb.append("&width=")
      sb.append(getWidthParam())
    }
    return sb.toString()
  }

  override fun load(view: View): RequestBuilder<Bitmap> {
    val key = getServiceKey()
    return loadIntoView(key, view)
  }
}
