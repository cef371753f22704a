/*
 * Wraps a featured document as a library item. The first constructor converts the document to JSON
 * and stores it in sortKey, and the String constructor parses that JSON back, so the item can be
 * rebuilt from its stored row. The title, ids, thumbnail size and page count are read from the
 * document. Download methods set or clear flag bits, save them with
 * MyLibraryItemDbAdapter.updateState, and start or cancel the download controller by libraryId.
 * removeFromLibrary deletes the item row at once and clears pages, stats, cache and search data on
 * a background task.
 */
package app.document

import android.text.TextUtils
import app.article5.IssueLayout
import app.db.ExpungeTableUpgrade
import app.di2.AppComponent2
import app.download.ItemHolder
import app.library2.LibraryItem
import com.evsanor.pressreader.android.core.catalog.Issue
import app.model.AppConfig
import app.pages.PageDao
import app.rx2.EventBus
import app.ui4.NetworkUtils
import com.google.gson.GsonBuilder
import com.evsanor.pressreader.android.core.TaskExecutor
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedContent
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatPageDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatPageElementAreaDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentFormatPageElementDto
import com.evsanor.pressreader.android.publications.featured.data.model.FeaturedDocumentThumbnailDto
import logging.Logger
import java.io.IOException
import storage.MyLibraryItemDbAdapter
import storage.MyLibraryStatsDbAdapter
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import zip.StreamUtils

class LibraryDocumentItem : LibraryItem {

  /**
   * JvmName renames the generated getter so it does not clash on the JVM with the explicit
   * getDocument() at the end of the class.
   */
  @get:JvmName("document2")
  lateinit var document: FeaturedContent.Document2
  /**
   * Built on the first getMetadata call, then the same DocumentItem is returned every time.
   */
  private val viewModel by lazy {
    DocumentItem(this)
  }

  constructor(document: FeaturedContent.Document2) {
    this.catalogEntry = Issue.ContentType.Document
    this.document = document

    val gson = GsonBuilder().create()
    // Each nested object is copied field by field into its DTO type. filterNotNull drops null
    // formats and pages, but a null pages or elements list stays null in the DTO.
    val thumbnail = document.thumbnail?.run {
      FeaturedDocumentThumbnailDto(width, height, imageId)
    }
    val formats = document.formats?.run {
      filterNotNull().map { format ->
        val pages = format.pages?.run {
          filterNotNull().map { page ->
            FeaturedDocumentFormatPageDto(page.pageNumber, page.width, page.height, page.imageId,
                page.elements?.run {
                  map { element ->
                    FeaturedDocumentFormatPageElementDto(element.url, element.type,
                        element.areas.run {
                          map { area ->
                            FeaturedDocumentFormatPageElementAreaDto(area.x,
                                area.y, area.width, area.height)
                          }
                        })
                  }
                })
          }
        }
        FeaturedDocumentFormatDto(format.contentType,
            format.contentId, format.contentLength, pages)
      }
    }
    this.sortKey = gson.toJson(FeaturedDocumentDto(document.id,
        document.title, document.language,
        document.readingDirection, document.ownerId, thumbnail, formats))
    downloadMask = 132
    state = 0
  }

  constructor(sortKey: String?) {
    this.catalogEntry = Issue.ContentType.Document
    this.sortKey = sortKey
    // Same mask and state as the other constructor, so both build paths give the same flags.
    downloadMask = 132
    try {
      // A null sortKey throws inside the try, so a null key and bad JSON both end in the catch,
      // which only logs, and the constructor still goes on to set state.
      document = (sortKey?.run {
        GsonBuilder().create().fromJson<FeaturedDocumentDto>(sortKey,
            FeaturedDocumentDto::class.java)
      } ?: throw Exception("Null value")).toDomain()
    } catch (e: Exception) {
      val logger = Logger.instance
      logger.withTag("MyLibraryDocumentItem")
      logger.error(e)
    }
    state = 0
  }

  /**
   * For a document id of 15 this gives "doc_id_15".
   */
  override fun getIssueId() = "doc_id_${document.id}"

  /**
   * The id and ownerId digits are joined and then parsed, so id 42 with ownerId 7 gives "427",
   * which is 427L, and a null ownerId gives "420".
   */
  override fun getPublishTime() = "${document.id.run {
    if (this is Int) this else document.id.hashCode()}}${document.ownerId ?: 0}".toLong()

  override fun getBaseTitle() = ""

  override fun getMetadata() = viewModel

  override fun getIssueVersion() = 0

  override fun getVersionLabel() = ""

  override fun getServiceName() = ""

  override fun getSectionCount(): Int {
    // Page count of the first format whose page list is not a known empty list
    if (sectionCount == 0)
      // With formats whose page lists are [empty, 3 pages], the first is skipped and 3 is cached.
      // A format with null pages is picked and gives 0, and a 0 result is worked out again on the
      // next call.
      sectionCount = document.formats?.firstOrNull { it?.pages?.isEmpty() != true }?.pages?.size ?: 0
    return sectionCount
  }

  override fun requestDownload(customSettings: Boolean) {
    // Returns early when the item is busy or already downloading. It also returns early when the
    // call is not from custom settings and the download is already allowed.
    if (isProcessing || isDownloadInProgress || !customSettings && isDownloadAllowed) {
      return
    }

    // Off Wi-Fi with a valid token and auto-download off, the item is only marked as requested
    // instead of getting FLAG_IN_PROGRESS.
    if (!isAutoDownloadEnabled && !NetworkUtils.isOnWifi() &&
        AppComponent2.getInstance().tokenProvider.isDataAccessWifi) {
      setDownloadRequested(true)
    } else {
      updateFlags(LibraryItem.FLAG_IN_PROGRESS, 0)
    }
    // The controller is started in both branches, so only the flags differ.
    AppComponent2.getInstance().downloadController.start(libraryId)
  }

  override fun setDownloadRequested(downloadRequested: Boolean) {
    if (downloadRequested) {
      updateFlags(LibraryItem.FLAG_REQUESTED or LibraryItem.FLAG_REQUEST_SEEN, 0)
    } else {
      // FLAG_REQUEST_SEEN stays set while FLAG_REQUESTED is cleared.
      updateFlags(LibraryItem.FLAG_REQUEST_SEEN, LibraryItem.FLAG_REQUESTED)
    }
    if (downloadRequested) {
      // The event is posted only when a download is requested, never when the request is cleared.
      EventBus.getInstance().post(ItemHolder(this))
    }
    MyLibraryItemDbAdapter.updateState(libraryId, getFlags())
    // Clearing a request also stops a download that is already running.
    if (!downloadRequested) stopDownload()
  }

  override fun cancelDownload() {
    updateFlags(0, LibraryItem.FLAG_REQUESTED or LibraryItem.FLAG_REQUEST_SEEN)
    MyLibraryItemDbAdapter.updateState(libraryId, getFlags())
    // Clears both request bits, then stops any download in progress.
    stopDownload()
  }

  override fun fetchPageUrl(pageIndex: Int): String? {
    val config = AppConfig.getConfigSubject().value
    // Gives null when there is no config or its key is empty. Otherwise it gives the key followed
    // by the thumbnail imageId, so key "k/" with imageId "abc" gives "k/abc".
    val thumbnailUrl = if (TextUtils.isEmpty(config?.key)) null else "%s%s".format(config?.key,
        document.thumbnail?.imageId)
    return thumbnailUrl
  }

  override fun getThumbnailWidth() = document.thumbnail?.width ?: 0

  override fun getThumbnailHeight() = document.thumbnail?.height ?: 0

  override fun loadIssueAsync(isLatest: Boolean): Single<IssueLayout> {
    // Emits a DocumentContents made from this item, and the emission happens on the io scheduler
    // once subscribed.
    return Single.create<IssueLayout> { emitter ->
      emitter.onSuccess(DocumentContents(this))
    }.subscribeOn(Schedulers.io())
  }

  override fun beginDownload() {
    // Only marks the item as requested, posts the event and saves the flags. It does not start the
    // controller.
    setDownloadRequested(true)
  }

  override fun setProgressListener(listener: ProgressListener): LibraryItem {
    progressListener = listener
    return this
  }

  override fun clearProgressListener() {
    progressListener = null
  }

  override fun stopDownload() {
    // Does nothing unless a download is running, so cancelDownload and setDownloadRequested(false)
    // can call it every time.
    if (!isDownloadInProgress) {
      return
    }
    progressListener = null
    // Dequeues by libraryId, the same key requestDownload enqueues by.
    AppComponent2.getInstance().downloadController.cancel(libraryId)
    // Clears FLAG_IN_PROGRESS, the bit requestDownload sets.
    updateFlags(0, LibraryItem.FLAG_IN_PROGRESS)
    MyLibraryItemDbAdapter.updateState(libraryId, getFlags())
  }

  override fun abortDownload() {
    // Aborting does the same as cancelling: request bits are cleared and any running download
    // stops.
    cancelDownload()
  }

  override fun removeFromLibrary() {
    // The running download is cancelled before the item's row and files are removed.
    if (isDownloadInProgress) {
      stopDownload()
    }
    AppComponent2.getInstance().dalraVan.removeItem(this, false)
    MyLibraryItemDbAdapter.deleteItem(this)
    // The dalraVan entry and the database row are removed at once, while the page, stats, cache,
    // directory and search cleanup runs on the executor.
    TaskExecutor.getInstance().execute(object : TaskExecutor.CancellableTask() {
      override fun run() {
        PageDao.deletePagesFor(this@LibraryDocumentItem)
        ExpungeTableUpgrade.deleteExpunges(this@LibraryDocumentItem)
        // issueId here is the "doc_id_" form from getIssueId.
        MyLibraryStatsDbAdapter.deleteStats(issueId)
        deleteCache()
        StreamUtils.delete(dataDir)
        AppComponent2.getInstance().searchProvider.get().deleteIssue(this@LibraryDocumentItem)
      }
    })
  }

  /**
   * True only when readingDirection is exactly "RTL". Any other value, including null, gives
   * false.
   */
  override fun isOfflineEnabled() = document.readingDirection == "RTL"

  /**
   * Returns the raw id, unlike the prefixed value from getIssueId.
   */
  override fun getCid() = document.id.toString()

  override fun getTitle() = document.title

  fun getDocument() = document
}
