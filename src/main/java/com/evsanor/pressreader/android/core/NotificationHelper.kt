/*
 * Wraps the Android notification and dialog APIs that the rest of the app calls. buildNotification
 * points a one-shot PendingIntent at the router's home intent, which carries an optional deep
 * link. showNotification and cancelNotification post and remove that notification under one fixed
 * id. On Android 8+, the companion's createChannels must run first, because it registers the
 * channel ids that builders name. The alert and progress dialogs have fallbacks: a dialog that
 * never appears when the host activity is finishing, and an unshown SafeProgressDialog when the
 * themed one throws.
 */
package com.evsanor.pressreader.android.core

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import app.di2.AppComponent2
import app.navigation.AppNavigator
import androidx.core.app.NotificationCompat.BigTextStyle
import androidx.core.app.NotificationCompat.Builder
import androidx.core.content.res.ResourcesCompat
import com.google.android.gms.common.internal.Preconditions
import app.ui4.DismissListener
import app.ui4.SafeProgressDialog
import app.ui4.SafeThemedProgressDialog
import com.google.android.gms.common.util.PlatformVersion
import java.util.Objects

/**
 * Holds no state, so any instance serves any caller; all context arrives through parameters.
 */
class NotificationHelper {

    fun showNotification(context: Context, title: String, text: String) {
        // Uses the general channel with no link or item, so a tap only launches the router's home
        // intent with no data or extras.
        val notification =
            buildNotification(
                context,
                deepLink = null,
                deepLinkItem = null,
                title,
                text,
                "com.evsanor.pressreader.android.channel"
            )
        val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The fixed id 11044 is shared with cancelNotification, so posting again replaces the
        // previous notification instead of stacking a second one.
        mgr.notify(11044, notification.build())
    }

    fun showAlert(context: Context, title: String, message: String): AlertDialog {
        // Passing -1 makes createAlertDialog use the builder's default theme; the dialog is
        // returned without being shown.
        return createAlertDialog(context, -1, title, message)
    }

    fun createAlertDialog(
        context: Context,
        style: Int,
        title: String,
        message: String
    ): AlertDialog {
        // findActivity may give null, for example for a context that wraps no activity; the
        // finishing check is then false and a normal dialog is built.
        val activity = AppNavigator.findActivity<android.app.Activity>(context)
        // A finishing activity never gets a real dialog. The call is reported with its stack, and
        // a NoOpAlertDialog is returned so callers can still call show() unconditionally.
        if (activity?.isFinishing == true) {
            val stackTraceBuilder = StringBuilder()
            // Reading the stack is guarded: if it throws, the error is logged and the stack part
            // of the report stays empty.
            try {
                Thread.currentThread().stackTrace
            } catch (ex: Exception) {
                timber.log.Timber.e(ex)
                null
            }?.forEach {
                // Each frame contributes its class, method and line number.
                stackTraceBuilder.append("${it.className} Method ${it.methodName} Line=${it.lineNumber}")
            }
            val ex = RuntimeException("Trying to show alert withing closed activity. $title $message $context Stack: ${stackTraceBuilder}")
            timber.log.Timber.e(ex)
            // Sent to the app-wide error listener as well as being logged.
            AppComponent2.instance.errorListener.onError(ex)
            return NoOpAlertDialog(context)
        }
        // -1 is the sentinel for no explicit theme; any other value is passed on as a theme
        // resource id.
        val builder = if (style != -1) {
            AlertDialog.Builder(context, style)
        } else {
            AlertDialog.Builder(context)
        }
        with(builder) {
            setTitle(title)
            setMessage(message)
            setPositiveButton(R.string.btn_ok, DismissListener.DISMISS)
        }

        return builder.create()
    }

    fun buildNotification(
        context: Context,
        deepLink: Uri?,
        deepLinkItem: DeepLinkItem?,
        title: String?,
        text: String,
        channel: String
    ): Builder {

        // The home intent is the launch target for every notification; the deep link travels only
        // as data and extras on it.
        val deepLinkIntent = AppComponent2.instance.router.createHomeIntent()

        // If the router returns null, nothing here is attached.
        deepLinkIntent?.run {
            // CLEAR_TOP closes the activities above an existing home instance and delivers the
            // intent to it, instead of stacking another copy.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            data = deepLink
            action = Intent.ACTION_VIEW

            deepLink?.let {
                // Only https links on the two listed hosts get the two extra entries. Any other
                // scheme or host, or a URI lacking a scheme or authority, is carried only as the
                // intent data.
                if (it.scheme != null && it.authority != null
                    && it.scheme == "https"
                    && (it.authority == "newsapp.example"
                            || it.authority == "newsapp-alternate.example")
                ) {
                    putExtra("branch", it)
                    putExtra("branch_force_new_session", true)
                }
            }

            deepLinkItem?.let {
                putExtra("openDeeplink", it)
            }
        }

        // The system ignores extras when it matches PendingIntents, so the item's hash is added to
        // keep notifications that differ only by deepLinkItem apart. Kotlin's hashCode on a null
        // Uri is 0, so with no link and no item the request code is 0.
        var requestCode = deepLink.hashCode()
        if (deepLinkItem != null)
            requestCode += deepLinkItem.hashCode()

        // ONE_SHOT lets the intent fire only once. IMMUTABLE satisfies Android 12+, which requires
        // every PendingIntent to declare its mutability.
        val pendingIntent: PendingIntent =
            PendingIntent.getActivity(
                context,
                requestCode,
                deepLinkIntent,
                PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
            )

        // The application context keeps the builder from holding on to an activity.
        val builder = Builder(context.applicationContext, channel)

        // Big-text style attached to the builder
        val notificationStyle = BigTextStyle(builder)
            .also { it.bigText(text) }
            .also { it.setBigContentTitle(title) }

        // Returned unbuilt, so callers can adjust it before build(); showNotification builds it
        // and posts it.
        return builder.apply {
            // Auto-cancel flag
            setAutoCancel(true)
            // The collapsed view shows this text and title, while the big-text style shows the
            // full text when expanded.
            setContentText(text)
            setContentTitle(title)
            // A null theme resolves the colour without theme attributes; the same green is used
            // for the channel lights in createChannels.
            val colorSimple = ResourcesCompat.getColor(context.resources, R.color.pressreader_main_green, null)
            setColor(colorSimple)

            setSmallIcon(R.drawable.logo_statusbar)
            setStyle(notificationStyle)
            setContentIntent(pendingIntent)
        }
    }

    fun cancelNotification(context: Context) {
        val mgr = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Removes only the notification posted under the shared fixed id; notifications under
        // other ids remain.
        mgr.cancel(11044)
    }

    fun showIndeterminateProgress(
        context: Context,
        message: CharSequence?,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog {
        // true makes the dialog indeterminate.
        return showProgressDialog(context, message, true, cancelListener)
    }

    fun showProgressDialog(
        context: Context,
        message: CharSequence?,
        infiniteAnimation: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ): ProgressDialog = runCatching {

        // Building, theming and show() all run inside runCatching, so an exception at any of these
        // steps goes to getOrElse.
        SafeThemedProgressDialog(
            ContextThemeWrapper(
                context,
                R.style.Theme_Pressreader_Info_Dialog_Alert
            )
        ).apply {
            setTitle("")
            setMessage(message)
            isIndeterminate = infiniteAnimation
            // The back key cancels the dialog, which calls cancelListener when one is given.
            setCancelable(true)
            setOnCancelListener(cancelListener)
            show()
        }
    }.getOrElse {
        timber.log.Timber.e(it)
        // The fallback is returned without show(), the message or the listener, so the caller gets
        // a non-null dialog that displays nothing.
        SafeProgressDialog(context)
    }

    /**
     * show() is overridden to do nothing, so no window is ever added; a theme of 0 means the
     * context's default alert theme.
     */
    class NoOpAlertDialog(context: Context) : AlertDialog(context, 0) {
        override fun show() {
        }
    }

    /**
     * Called without an instance, typically before any notification targets these channel ids on
     * Android 8+.
     */
    companion object NotificationChannels {
        fun createChannels(context: Context) {
            // Channels exist only from API 26; below that, nothing here runs, including the Play
            // services default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getSystemService(Context.NOTIFICATION_SERVICE)
                    ?.let { it as NotificationManager }
                    ?.let { mgr ->
                        val channelId = "com.evsanor.pressreader.android.channel"
                        // Each channel is created only if its id is not yet registered, so
                        // repeated calls leave existing channels and any settings the user changed
                        // untouched.
                        if (mgr.getNotificationChannel(channelId) == null) {
                            val channel = NotificationChannel(
                                channelId,
                                context.getString(R.string.general),
                                NotificationManager.IMPORTANCE_DEFAULT
                            )
                            channel.enableLights(true)
                            channel.lightColor = context.getColor(R.color.pressreader_main_green)
                            mgr.createNotificationChannel(channel)
                        }
                        val channelId_Audio = "com.evsanor.pressreader.android.channel_radio"
                        if (mgr.getNotificationChannel(channelId_Audio) == null) {
                            // The playback and download channels use LOW importance, so their
                            // notifications make no sound.
                            val channel = NotificationChannel(
                                channelId_Audio,
                                context.getString(R.string.btn_listen),
                                NotificationManager.IMPORTANCE_LOW
                            )
                            mgr.createNotificationChannel(channel)
                        }
                        val channelId_Download = "com.evsanor.pressreader.android.channel_download"
                        if (mgr.getNotificationChannel(channelId_Download) == null) {
                            val channel = NotificationChannel(
                                channelId_Download,
                                context.getString(R.string.btn_downloading),
                                NotificationManager.IMPORTANCE_LOW
                            )
                            mgr.createNotificationChannel(channel)
                        }
                        val channelId_BreakingNews =
                            "com.evsanor.pressreader.android.channel_breaking_news"
                        if (mgr.getNotificationChannel(channelId_BreakingNews) == null) {
                            // HIGH importance lets breaking news make sound and appear as a
                            // heads-up notification.
                            val channel = NotificationChannel(
                                channelId_BreakingNews,
                                context.getString(R.string.breaking_news),
                                NotificationManager.IMPORTANCE_HIGH
                            )
                            channel.lightColor = context.getColor(R.color.pressreader_main_green)
                            mgr.createNotificationChannel(channel)
                        }
                    }

                // Makes the general channel the default one for Play Services notifications
                val playServices = GoogleApiAvailability.getInstance()
                // Re-fetches the manager and asserts that the general channel exists; checkNotNull
                // throws otherwise, so this must come after the creation above.
                if (PlatformVersion.isAtLeastO()) {
                    val mgr = Objects.requireNonNull(
                        context.getSystemService(Context.NOTIFICATION_SERVICE),
                        "null reference"
                    ) as NotificationManager
                    Preconditions.checkNotNull(mgr.getNotificationChannel("com.evsanor.pressreader.android.channel"))
                }

                // Play services notifications then use the general channel.
                playServices.setDefaultNotificationChannelId(context, "com.evsanor.pressreader.android.channel")
            }
        }
    }
}
