/*
 * Posts two kinds of download notification: a per-issue completion notice with images and an open
 * action, and one shared progress notification under id 101 that sums every counted in-progress
 * item. The progress builder lives in a field across calls, is built on first use and cleared when
 * nothing remains. Both methods read app-wide objects from AppComponent2.
 */
package app.download

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import app.image.TopCropTransformation
import app.library2.LibraryItem
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import app.di2.AppComponent2
import androidx.core.app.NotificationCompat.BigPictureStyle
import androidx.core.app.NotificationCompat.Builder
import display.DisplayUtils
import java.util.Locale

class DownloadNotifier {
    /**
     * Builder of the progress notification, reused across updateProgress calls; null means none is
     * shown and the next call builds a fresh one.
     */
    @Volatile
    var builder: Builder? = null

    /**
     * Maps a group code to a key prefixed with the app name, e.g. 1 gives "<appName>.issue"; any
     * code other than 1 or 2 gives the default key.
     */
    fun getGroupKey(groupKey: Int): String {
        val appName = AppComponent2.getInstance().getAppConfiguration().appName
        return when (groupKey) {
            1 -> appName + ".issue"
            2 -> appName + ".downloading"
            else -> appName + ".default"
        }
    }

    fun notifyDownloadComplete(context: Context, item: LibraryItem) {
        if (!item.isEnabled) return

        val provider = AppComponent2.getInstance().notificationHelper
        val settings = AppComponent2.getInstance().context

        val item_deep_link = DeepLinkItem.MyLibrary(item.cid)
        val title = item.title
        val issueDate = item.getIssueDateString(context.getString(R.string.date_format_1), Locale.getDefault())

        val notBuilder = provider.buildNotification(
            settings,
            null,
            item_deep_link,
            title,
            issueDate,
            "com.evsanor.pressreader.android.channel_download"
        )

        // Image loading blocks on Glide's get(); any failure is logged and the notice is still
        // posted without whichever images did not load.
        try {
            // 64 dp in pixels, e.g. 128 px at density 2.
            val thumbSize = (64f * DisplayUtils.density).toInt()
            val thumbnail = com.bumptech.glide.Glide.with(context).asBitmap()
                .load(item.getThumbnailFile())
                .submit(thumbSize, thumbSize)
                .get()
            notBuilder.setLargeIcon(thumbnail)

            // The big picture is requested at pageSize by half of it, e.g. 900 by 450 px at
            // density 2, and cropped from the top.
            val pageSize = (450f * DisplayUtils.density).toInt()
            val pageUrl = item.fetchPageUrl(pageSize)

            // Falls back to the thumbnail file when fetchPageUrl gives an empty or null URL.
            val pageBitmap = com.bumptech.glide.Glide.with(context).asBitmap()
                .load(if (TextUtils.isEmpty(pageUrl)) item.getThumbnailFile() else pageUrl)
                .apply(com.bumptech.glide.request.RequestOptions().transform(TopCropTransformation()))
                .submit(pageSize, pageSize / 2)
                .get()

            val style3 = BigPictureStyle().bigPicture(pageBitmap)
            notBuilder.setStyle(style3)
        } catch (e: Throwable) {
            timber.log.Timber.e(e)
        }

        val router = AppComponent2.getInstance().router
        val intent = router.createReaderIntent(item)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.action = Intent.ACTION_VIEW

        // Request code and notification id both use the issue id hash, so a second notice for the
        // same issue replaces the first; FLAG_ONE_SHOT lets the intent fire once.
        val pendingIntent = PendingIntent.getActivity(
            context,
            item.getIssueId().hashCode(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        notBuilder.addAction(
            0,
            context.getString(R.string.menu_issue_open).uppercase(Locale.getDefault()),
            pendingIntent
        )
        notBuilder.setContentIntent(pendingIntent)
        notBuilder.setAutoCancel(true)
        notBuilder.setGroup(getGroupKey(1))

        val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notifyManager.notify(item.getIssueId().hashCode(), notBuilder.build())

        item.enabled = false
        item.isFirstDownloadNotice = false
    }

    /**
     * Synchronized so concurrent progress events cannot interleave building, cancelling and
     * notifying.
     */
    @Synchronized
    fun updateProgress(context: Context) {
        try {
            val notifyManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

            builder ?: run {
                // A navigator that offers no launch intent throws: the notification then has no tap action.
                val intent = runCatching { AppComponent2.getInstance().router.createLaunchIntent() }.getOrNull()
                intent?.putExtra("openDeeplink", DeepLinkItem.MyLibrary())
                intent?.action = "OPEN LIBRARY"

                val contentIntent = if (intent == null) null else PendingIntent.getActivity(
                    context,
                    101,
                    intent,
                    PendingIntent.FLAG_IMMUTABLE
                )

                val isPartner = AppComponent2.getInstance().getAppConfiguration().branding.isPartner

                Builder(context, "com.evsanor.pressreader.android.channel_download").apply {
                    setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                    setSmallIcon(android.R.drawable.stat_sys_download)
                    // Partner branding gets a progress notification with no tap action.
                    setContentIntent(if (isPartner) null else contentIntent)
                    setOngoing(true)
                    setOnlyAlertOnce(true)
                    setGroup(getGroupKey(2))
                }.also { builder = it }
            }

            // Each counted item adds 100 to totalProgress and its getReadingProgress value to
            // totolLeftProgress; e.g. items at 30 and 70 give 100 of 200.
            var totolLeftProgress = 0
            var totalProgress = 0
            var cntBooks = 0
            val stringList = StringBuilder()

            AppComponent2.getInstance().dalraVan.getItems().forEach { nextItem ->
                if (nextItem.isDownloadInProgress() && !nextItem.isTrial && !nextItem.isDownloadAllowed) {
                    if (cntBooks > 0) {
                        stringList.append(", ")
                    }
                    val progress = nextItem.getReadingProgress()
                    totolLeftProgress += progress
                    totalProgress += 100
                    cntBooks++
                    stringList.append(nextItem.title)
                }
            }

            // With nothing counted or the sum at its maximum, the builder is dropped and
            // notification 101 is cancelled, so the next update starts over.
            if (totalProgress <= 0 || totolLeftProgress >= totalProgress || cntBooks <= 0) {
                builder = null
                notifyManager?.cancel(101)
                return
            }

            builder?.apply {
                setProgress(totalProgress, totolLeftProgress, false)
                setContentText(stringList.toString())
                setNumber(cntBooks)
            }

            notifyManager?.notify(101, builder?.build())
        } catch (e: NullPointerException) {
            timber.log.Timber.e(e)
        }
    }
}
