/*
 * Turns a publication config into what a library grid cell needs: a thumbnail source, an author
 * name, a formatted issue date, a badge and a tap handler. createUrl picks the thumbnail in order:
 * a preview URL becomes a GlideUrl, a document issue gets a key from the site key and featured
 * cid, and anything else splits the base URL into a ThumbnailKey for page 1. createActionHandler
 * wraps the item in an ItemStateHolder whose callback switches on download state and routes to
 * opening a book, requesting a document download, or downloading and opening an issue. getBadge
 * reads shared app state (config, hotspot, license) on every call, and subclasses supply bind and
 * may override the open hooks.
 */
package app.library.cells

import android.content.Context
import android.graphics.Bitmap
import android.view.View
import app.books.BookRepository
import app.di2.AppComponent2
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import app.glide.ThumbnailKey
import app.library.actions.NewspaperOpener
import app.library.actions.OpenBookHelper
import app.library.actions.OpenNewspaperTask
import app.listeners.IdleTimeoutActivity
import app.model.AppConfig
import app.mylibrary.book.MyLibraryBook
import app.navigation.AppNavigator
import app.render.DimensionUtils
import app.ui4.IssuePeriod
import app.ui4.PublicationConfig
import app.ui4.UrlBuilder
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.books.data.model.Book
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import java.text.SimpleDateFormat
import java.util.Locale

/** Base class for grid items. Encapsulates logic around building an image URL as well as title and
author. This will handle dispatching download events and create a [ItemStateHolder] instance for
the item's download state. */
abstract class NewspaperItem2 (
  @JvmField var newspaper: PublicationConfig,
  @JvmField val subscription: io.reactivex.disposables.CompositeDisposable,
  @JvmField val baseUrl: String,
  @JvmField internal val width: Int,
  @JvmField internal val height: Int,
  @JvmField internal val mode: NewspaperFilter.FilterMode
) {
  /**
   * The base getBadge only returns None, Free, SampleIssue or Sponsored; SampleBook and New are
   * never produced here.
   */
  enum class Badge { None, Free, SampleIssue, SampleBook, Sponsored, New }

  private val loader = UrlBuilder()
  /**
   * Lazy values are captured on first access, so reassigning newspaper afterwards does not change
   * title or enableSmart.
   */
  private val title: String by lazy { newspaper.title ?: "" }
  /**
   * Read once when the item is constructed, so a later configuration change is not seen by
   * getBadge.
   */
  private val smartEnabled = AppComponent2.getInstance().getAppConfiguration().config.smartEnabled
  private val enableSmart: Boolean by lazy { newspaper.enableSmart }

  /**
   * Returns a GlideUrl, a ThumbnailKey, or null when no thumbnail source can be built.
   */
  open fun createUrl (): Any? {
    // A non-null preview URL wins over every other rule, with the cell width converted by
    // DimensionUtils.toPixels.
    newspaper.previewUrl?.let { url ->
      val url = loader
        .buildUrl(newspaper.previewUrl ?: "", UrlBuilder.Parameters(width = DimensionUtils.toPixels(width)))
      return com.bumptech.glide.load.model.GlideUrl(url)
    }
    // A local copy shadows the property so a parent issue can be swapped in below without changing
    // the item itself.
    var newspaper: PublicationConfig = newspaper
    // Document thumbnails are keyed by the config key and the featured cid.
    if (newspaper is Issue && newspaper.contentType == Issue.ContentType.Document) {
      // A null site key or featured cid is formatted as the text null, so the key is still built,
      // and the query part always uses the item's own cid.
      val siteKey = AppConfig.getConfigSubject ().value?.key
      val featuredArticle = newspaper.featuredCid
      val key = String.format("%s%s", siteKey, featuredArticle)
      return ThumbnailKey.create(key, "?" + this.newspaper.cid)
    }

    // Outside the latest issue dates filter, preview the issue's night edition if it has one.
    if (newspaper is Issue) {
      val parent = newspaper.parentIssue
      // The parent is used only outside the LatestIssueDates filter mode; in that mode the item's
      // own issue is previewed.
      if (parent != null && mode !== NewspaperFilter.FilterMode.LatestIssueDates) {
        newspaper = parent
      }
    }

    // splitUrl yields a pair whose parts become the ThumbnailKey; if it returns null the method
    // falls through and returns null.
    loader.splitUrl(
      baseUrl, UrlBuilder.Parameters(
        cid = newspaper.cid,
        page = 1,
        date = newspaper.issueDate,
        version = newspaper.issueVersion,
        expungeVersion = newspaper.expungeVersion,
        width = DimensionUtils.toPixels(width)
      )
    )?.let { return ThumbnailKey.create(it.first, it.second) }

    return null
  }

  /**
   * Hook for subclasses to alter the decoded thumbnail; the default returns it unchanged.
   */
  open fun processBitmap (bitmap: Bitmap): Bitmap { return bitmap }
  abstract fun bind (context: Context, view: View, allowDownloadOnCellular: Boolean)

  /**
   * A MyLibraryBook with no book, and any non-book item, yields an empty name.
   */
  protected fun getAuthorName2 (): String {
    return with (newspaper) {
      when (this) {
        is Book -> authorName
        is MyLibraryBook -> book?.authorName ?: ""
        else -> ""
      }
    }
  }

  /**
   * Irregular and Monthly schedules show only month name and year; other schedules use the
   * date_format_1 string resource, and a null date gives an empty string.
   */
  fun formatIssueDate (context: Context): String {
    val issueDate = newspaper.issueDate
    return if (issueDate != null) {
      val dateFormat = if (Issue.parseSchedule(newspaper.schedule) == IssuePeriod.Irregular || Issue.parseSchedule(newspaper.schedule) == IssuePeriod.Monthly)
        SimpleDateFormat("MMMM yyyy", Locale.getDefault())
      else
        SimpleDateFormat(context.getString(R.string.date_format_1), Locale.getDefault())

      dateFormat.format(issueDate)
    } else {
      ""
    }
  }

  protected open fun isSmart (): Boolean {
    return enableSmart
  }

  open fun getAdProvider (): BookRepository? { return null }
  open fun getPurchaseHandler (): OpenBookHelper? { return null }

  /** Create a state-holder to manage this item. Its callback handles the item's download state:
  it continues or cancels a download, opens a book, downloads a document or downloads and opens an
  issue. */
  open fun createActionHandler (): ItemStateHolder {
    // The callback receives the activity, an ignored argument and the download progress, whose
    // status selects the action.
    return ItemStateHolder(newspaper, subscription, getAdProvider(), { activity, _, it ->
      when (it.status) {
        NewspaperDownloadProgress.DownloadState.Cloud -> {
          // In the Cloud state a missing item or one still processing is cancelled instead of
          // opened; cancelDownload is only called when an item exists.
          if (it.item == null || it.item?.isProcessing == true) {
            it.item?.cancelDownload()
            return@ItemStateHolder
          }

          // The router only gates the call; with no router, or with the default null purchase
          // handler, nothing opens, and non-book items do nothing in this state.
          val router = AppNavigator.findRouter(activity)
          when (val p = newspaper) {
            is Book -> router?.let { getPurchaseHandler()?.openBook(p, activity, AppNavigator.findNavRouter(activity), subscription) }
            is MyLibraryBook -> p.book?.let { book -> router?.let { getPurchaseHandler()?.openBook(book, activity, AppNavigator.findNavRouter(activity), subscription) } }
          }
        }
        NewspaperDownloadProgress.DownloadState.Downloading -> {
          // In the Downloading state the item's download is started through beginDownload.
          it.item?.beginDownload()
        }
        else -> {
          when (val p = newspaper) {
            is Issue -> {
              when (p.contentType) {
                Issue.ContentType.Document -> {
                  // Stored featured data is preferred; otherwise a document is built from the cid
                  // and title, with RTL for archive issues and LTR otherwise.
                  val data = p.featuredData ?: FeaturedContent.Document2(
                    newspaper.cid,
                    newspaper.title ?: "",
                    null,
                    if (p.isArchive) "RTL" else "LTR",
                    null,
                    null,
                    null
                  )

                  NewspaperOpener.getOrCreateDocument(data).requestDownload(false)
                }

                else -> {
                  val router = AppNavigator.findRouter(activity)
                  when (val np = newspaper) {
                    is Book -> router?.let { getPurchaseHandler()?.openBook(np, activity, AppNavigator.findNavRouter(activity), subscription) }
                    is MyLibraryBook -> np.book?.let { book ->
                      router?.let { getPurchaseHandler()?.openBook(book, activity, AppNavigator.findNavRouter(activity), subscription) }
                    }
                    else -> {
                      // The cid goes into title and serviceName into countryCode; the schedule is
                      // parsed into a category.
                      val options = NewspaperInfo().also {
                        it.title = p.cid
                        it.date = newspaper.issueDate
                        it.countryCode = newspaper.serviceName
                        it.category = Issue.parseSchedule(newspaper.schedule)
                      }

                      // The cast throws if the host activity is not an IdleTimeoutActivity, so
                      // this path needs that activity type.
                      NewspaperOpener.downloadAndOpen(activity as IdleTimeoutActivity, OpenNewspaperTask.OpenOptions(options), null)
                    }
                  }
                }
              }
            }
            else -> {
              // Items that are not issues open as books through the purchase handler, and anything
              // else is downloaded and opened like an issue.
              val router = AppNavigator.findRouter(activity)
              when (val np = newspaper) {
                is Book -> router?.let { getPurchaseHandler()?.openBook(np, activity, AppNavigator.findNavRouter(activity), subscription) }
                is MyLibraryBook -> np.book?.let { book ->
                  router?.let { getPurchaseHandler()?.openBook(book, activity, AppNavigator.findNavRouter(activity), subscription) }
                }
                else -> {
                  val options = NewspaperInfo().also {
                    it.title = p.cid
                    it.date = newspaper.issueDate
                    it.countryCode = newspaper.serviceName
                    it.category = Issue.parseSchedule(newspaper.schedule)
                  }

                  NewspaperOpener.downloadAndOpen(activity as IdleTimeoutActivity, OpenNewspaperTask.OpenOptions(options), null)
                }
              }
            }
          }
        }
      }
    })
  }

  /** Gets the badge which is displayed on top of the grid. This is open for overriding to allow
  clients to return their own badge status. By default the priority order is:

  - A sample issue, if the app config lists the item's cid.
  - Free, if the item is free, smart is enabled, no hotspot is active and the service's
    subscription state is not restricted.
  - Sponsored, if the item is sponsored. */
  open fun getBadge (): Badge {
    val hotspotController = AppComponent2.getInstance ().getHotspotController ()
    // The hotspot counts only when the location fence is in use and the current hotspot is at
    // sponsorship level one.
    val hotspotActive = hotspotController.useLocationFence && hotspotController.currentHotspot.isSponsorshipLevelOne
    // Restricted is true only when a current service, its license and trial data all exist and
    // trial is true; any null gives false.
    val restricted = AppComponent2.getInstance().serviceManager.currentService?.let { service ->
      AppComponent2.getInstance().sessionManager.getCurrentLicense(service)?.data?.trial
    } ?: false

    // Order decides ties: a listed sample beats Free, which beats Sponsored, so a free sponsored
    // item with smart enabled, no active hotspot and no trial shows Free.
    return when {
      AppComponent2.getInstance().getAppConfiguration().config.sampleIssueIds.contains(newspaper.cid) -> {
        Badge.SampleIssue
      }

      newspaper.isFree && smartEnabled && !hotspotActive && !restricted -> {
        Badge.Free
      }

      newspaper.isSponsored -> {
        Badge.Sponsored
      }

      else -> {
        Badge.None
      }
    }
  }

  companion object Companion {
    /**
     * The fixed US locale keeps the eight-digit year-month-day output independent of the device
     * locale, and this one instance is shared by every item.
     */
    @JvmField val compactDateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
  }
}
