/*
 * Runs radio playback as a media browser service: onCreate wires a MediaSession to a
 * MediaSessionConnector and hands it callbacks for stopping the service, posting the playback
 * notification and entering or leaving the foreground. Browsing clients get the root "/" and then
 * ask for children via onLoadChildren, which reads per-category load states from the shared
 * MediaBrowseTree. Children that are already loaded or failed are answered at once. For items that
 * are still loading, the result is detached and a callback stored in browseTree.stateCallbacks
 * answers it later. releaseSession tears down the session, the connector and the notification, and
 * runs on destroy or when the connector asks the service to stop.
 */
package com.evsanor.pressreader.android.radio.v2.service

import android.app.ForegroundServiceStartNotAllowedException
import android.app.Notification
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.MediaBrowserServiceCompat
import androidx.media.app.NotificationCompat.MediaStyle
import androidx.media.session.MediaButtonReceiver
import app.analytics4.CompositeAnalyticsTracker
import app.analytics4.PublicationsView
import app.auto.media.FlowBlockArticleFlattener
import app.auto.media.FunctionConsumer
import app.auto.media.MediaErrorHandler
import app.auto.media.MediaBrowseTree
import app.auto.media.MediaSessionConnector
import app.auto.media.SectionItemsLoader
import app.auto.media.TopStoriesLoader
import app.di.RadioComponent
import app.extensions.isNotNullOrBlank
import app.listeners.IdleTimeoutActivity
import logging.Logger
import app.rx.IssueLoadFallback
import com.evsanor.gazette.android.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import newspaper.radio.RadioRepository

/**
 * Media browser service for the radio. It exposes the media library to a browsing client through
 * the onGetRoot and onLoadChildren methods, and creates a MediaSession whose token lets a client
 * create a MediaController that sends control commands to the session.
 */
class RadioService : MediaBrowserServiceCompat() {

    /**
     * Created in onCreate and used by the notification callback and releaseSession, so it must not
     * be touched before onCreate runs.
     */
    lateinit var mediaSession: MediaSessionCompat

    /**
     * Shared with the connector and the loaders; it holds the items, load states and pending
     * callbacks that onLoadChildren reads and writes.
     */
    @Inject
    lateinit var browseTree: MediaBrowseTree

    @Inject
    lateinit var analyticsService: CompositeAnalyticsTracker

    private lateinit var sessionConnector: MediaSessionConnector

    /**
     * Set in onCreate; it posts and cancels the notification with id 10001, the same id used for
     * startForeground.
     */
    private var notificationManager: NotificationManagerCompat? = null

    /**
     * Set to true by the first startForeground callback so that startForegroundService is sent
     * only once; nothing shown resets it.
     */
    private var foregroundStarted: Boolean = false

    @Inject
    lateinit var radioRepository: RadioRepository

    override fun onCreate() {
        super.onCreate()
        // Injection must come first because the connector below is built from the injected
        // browseTree, analyticsService and radioRepository.
        RadioComponent.component.inject(this)

        // Build a PendingIntent that can be used to launch the UI.
        val sessionIntent = IdleTimeoutActivity.lastActivityClass?.let {
            // When an app activity was last recorded, tapping the session or notification reopens
            // that activity.
            Intent(
                applicationContext,
                it
            )
        }?.let {
            // CLEAR_TOP with SINGLE_TOP brings an existing instance forward instead of stacking a
            // new copy.
            it.addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_ACTIVITY_SINGLE_TOP
            )
            PendingIntent.getActivity(
                this,
                0,
                it,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } ?: packageManager?.getLaunchIntentForPackage(packageName)?.let {
            // Fallback when no activity was recorded: the package launch intent. If both are
            // missing, sessionIntent is null.
            PendingIntent.getActivity(
                this,
                0,
                it,
                PendingIntent.FLAG_MUTABLE
            )
        }

        notificationManager = NotificationManagerCompat.from(this)

        // Create a new MediaSession.
        mediaSession = MediaSessionCompat(this, "RadioService").apply {
            // The notification's content intent reads this back through
            // controller.sessionActivity.
            setSessionActivity(sessionIntent)
            isActive = true
        }

        // Publishing the token lets browsing clients build a MediaController for this session.
        sessionToken = mediaSession.sessionToken

        // Passed to the connector so it can end the service; the session and the notification are
        // released right after stopSelf.
        val stopService = {
            stopSelf()
            releaseSession()
        }

        // Builds the notification only when the session has both metadata and a playback state;
        // otherwise nothing is posted.
        val showNotification = {
            val controller = mediaSession.controller
            val mediaMetadata = controller.metadata
            val playbackState = controller.playbackState

            val notification = if (mediaMetadata != null && playbackState != null) {
                // The middle button toggles: while playing it sends ACTION_PAUSE, and in any other
                // state it sends ACTION_PLAY.
                val action: NotificationCompat.Action = if (playbackState.state == PlaybackStateCompat.STATE_PLAYING) {
                    NotificationCompat.Action(
                        R.drawable.ic_pause_black_24dp,
                        getString(R.string.label_pause),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this,
                            PlaybackStateCompat.ACTION_PAUSE
                        )
                    )
                } else {
                    NotificationCompat.Action(
                        R.drawable.ic_play_arrow_black_24dp,
                        getString(R.string.label_play),
                        MediaButtonReceiver.buildMediaButtonPendingIntent(
                            this,
                            PlaybackStateCompat.ACTION_PLAY
                        )
                    )
                }

                val description = mediaMetadata.description

                NotificationCompat.Builder(
                    this,
                    "com.evsanor.pressreader.android.channel_radio"
                ).apply {
                    setStyle(
                        MediaStyle()
                            .also {
                                // Index 2 is the third action added below, skip-to-next, after
                                // previous at 0 and play/pause at 1.
                                it.setShowActionsInCompactView(2)
                                it.setMediaSession(mediaSession.sessionToken)
                                // The cancel button sends ACTION_STOP through the media button
                                // receiver.
                                it.setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(
                                    this@RadioService,
                                    PlaybackStateCompat.ACTION_STOP
                                ))
                            }
                    )

                    addAction(
                        NotificationCompat.Action(
                            R.drawable.ic_skip_previous_black_24dp,
                            getString(R.string.radio_prev_article),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@RadioService,
                                PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS
                            )
                        )
                    )
                    // Added between previous and next, so the compact-view index above depends on
                    // this order.
                    addAction(action)
                    addAction(
                        NotificationCompat.Action(
                            R.drawable.ic_skip_next_black_24dp,
                            getString(R.string.radio_next_article),
                            MediaButtonReceiver.buildMediaButtonPendingIntent(
                                this@RadioService,
                                PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                            )
                        )
                    )
                    setSmallIcon(R.drawable.logo_statusbar)
                    color = resources.getColor(R.color.pressreader_main_green)

                    setShowWhen(false)

                    // Tapping the notification opens the PendingIntent set on the session in
                    // onCreate.
                    setContentIntent(controller.sessionActivity)
                    setContentTitle(description.title)
                    setContentText(description.subtitle)
                    setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

                    // A large icon is set only if the current item's description carries a bitmap.
                    description.iconBitmap?.let {
                        setLargeIcon(it)
                    }
                }.build()
            } else {
                null
            }

            notification?.also {
                // It uses id 10001, so it replaces the foreground notification instead of adding a
                // second one.
                notificationManager?.notify(10001, it)
            }
        }

        // Takes a nullable notification. A null still triggers the one-time
        // startForegroundService, but the service is only promoted once a notification is given.
        val startForeground: (notification: Notification?) -> Unit = { notification ->
            if (!foregroundStarted) ContextCompat.startForegroundService(
                this,
                Intent(
                    this,
                    RadioService::class.java
                )
            ).also { foregroundStarted = true }

            notification?.let {
                // From Q on, the media-playback foreground type is passed; older versions use the
                // two-argument call.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        // On S and later, a background start can throw
                        // ForegroundServiceStartNotAllowedException; it is logged and the service
                        // stays in the background.
                        try {
                            startForeground(
                                10001, it,
                                ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                            )
                        } catch (e: ForegroundServiceStartNotAllowedException) {
                            Logger.error("RadioService", e)
                        }
                    } else {
                        startForeground(
                            10001, it,
                            ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK
                        )
                    }
                } else {
                    startForeground(10001, it)
                }
            }
        }

        // Passing false leaves the notification showing while the service leaves the foreground.
        val stopForeground = { (stopForeground(false)) }

        // The connector gets the service's context, session, repository and tree plus the four
        // callbacks above; it calls them, and the service does not call them itself.
        sessionConnector =
            MediaSessionConnector(
                context = baseContext,
                mediaSession = mediaSession,
                radioRepository = radioRepository,
                browseTree = browseTree,
                analyticsTracker = analyticsService,
                stopService = stopService,
                showNotification = showNotification,
                startForeground = startForeground,
                stopForeground = stopForeground
            )
    }


    /**
     * Deactivates and releases the session first, then stops the connector's playback, receiver
     * and state, and finally removes the notification.
     */
    private fun releaseSession() {
        mediaSession.run {

            isActive = false
            release()

        }

        sessionConnector.pause()
        sessionConnector.unregisterPlaybackStateReceiver()
        sessionConnector.invalidate()

        // This keeps the notification, and the cancel on the next line then removes it explicitly.
        stopForeground(false)
        notificationManager?.cancel(10001)
    }

    /**
     * Every client gets the same root "/" with no extras, whatever package or uid it has.
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        return BrowserRoot("/", null)
    }

    /**
     * Answers right away when the category is loaded or has failed. Otherwise it stores
     * onChildrenLoaded in browseTree.stateCallbacks and detaches the result, so the loader can
     * answer once the state changes.
     */
    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Sends the children of parentId to the client, or an error if they could not be loaded
        fun onChildrenLoaded(success: Boolean) {
            // The flags come from a long stored in each item's metadata, cut to Int. If the tree
            // has no list for parentId, null is sent as the result.
            if (success) browseTree.mediaItemsByCategory[parentId]?.map {
                MediaBrowserCompat.MediaItem(
                    it.description,
                    it.getLong(
                        "com.example.android.uamp.media.METADATA_KEY_UAMP_FLAGS"
                    ).toInt()
                )
            }?.toMutableList().also { result.sendResult(it) }
            else result.sendError(null)
        }

        // Each known top-level category id logs its own analytics view before loading; other ids
        // log nothing.
        when (parentId) {
            "id_my_library" -> browseTree.analyticsService.trackMyLibraryView()
            "id_top_stories" -> browseTree.analyticsService.trackTopStoriesView()
            "id_top_publications" -> browseTree.analyticsService
                .trackPublicationsView(PublicationsView.ScreenName.TOP_PUBLICATIONS.screenName)
            "id_newspapers" -> browseTree.analyticsService.trackPublicationsView(
                PublicationsView.ScreenName.TOP_NEWSPAPERS.screenName
            )
            "id_magazines" -> browseTree.analyticsService.trackPublicationsView(
                PublicationsView.ScreenName.TOP_MAGAZINES.screenName
            )
            "id_recent" -> browseTree.analyticsService
                .trackPublicationsView(PublicationsView.ScreenName.RECENTLY_READ.screenName)
            "id_downloaded" -> browseTree.analyticsService.trackDownloadedView()
            else -> Unit
        }

        // State 1: children are not ready yet; state 3: loading them failed
        val resultsAreReady = when (browseTree.loadStates[parentId]) {
            // State 1: nothing is ready. The root and issue ids wait on a stored callback, while
            // the root category ids return false without registering one here.
            1 -> when (parentId) {
                "/" -> {
                    // The root is filled elsewhere; this callback replies once its state changes.
                    browseTree.stateCallbacks[parentId] = ::onChildrenLoaded
                    false
                }
                in browseTree.rootCategoryIds -> false
                else -> {
                    // The callback is registered before loading starts, so a loader that finishes
                    // quickly still finds it.
                    browseTree.stateCallbacks[parentId] = ::onChildrenLoaded

                    // Top stories are loaded off the main thread, flattened into articles, and
                    // handed on the main thread to TopStoriesLoader, with errors going to
                    // MediaErrorHandler.
                    if (parentId == "id_top_stories") {
                        browseTree.loadTopStories()
                            .map { FlowBlockArticleFlattener(it) }
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(TopStoriesLoader(browseTree), FunctionConsumer(MediaErrorHandler(browseTree)))
                            .also { d -> browseTree.compositeDisposable.add(d) }

                    } else {
                        // Other ids are read as "publicationId|date". The id needs at least one
                        // '|' to fill both parts, and any parts after the second are ignored.
                        val (publicationId, publicationDate) = parentId.split(*charArrayOf('|'))
                        // If either part is blank, no load starts, but the callback stays
                        // registered and the result is still detached.
                        if (publicationId.isNotNullOrBlank() && publicationDate.isNotNullOrBlank()) {
                            // An issue already in the library catalog is loaded from that entry;
                            // otherwise it is fetched by publication id and parsed date.
                            val libraryItem = browseTree.myLibraryCatalog.findByIdAndDate(
                                publicationId,
                                browseTree.issueDateFormat.parse(publicationDate)
                            )
                            val issueLoadSingle =
                                if (libraryItem != null) browseTree.radioRepository.loadIssue(
                                    issue = libraryItem,
                                    service = browseTree.serviceManager.getDefault()
                                )
                                else browseTree.radioRepository.loadIssueByDate(
                                    cid = publicationId,
                                    date = browseTree.issueDateFormat.parse(publicationDate),
                                    service = browseTree.serviceManager.getDefault()
                                )

                            // Errors are replaced by the IssueLoadFallback value, so
                            // SectionItemsLoader gets an outcome either way; the disposable is
                            // kept in the tree's composite.
                            issueLoadSingle
                                .onErrorReturn(IssueLoadFallback)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(SectionItemsLoader(browseTree, parentId))
                                .also { browseTree.compositeDisposable.add(it) }
                        }
                    }
                    // Loading is under way, so the result is detached below.
                    false
                }
            }
            // State 3 means the earlier load failed, so the client gets an error at once.
            3 -> {
                onChildrenLoaded(false)
                true
            }
            else -> {
                // Any other state, including no entry at all, is treated as loaded and the current
                // list is sent.
                onChildrenLoaded(true)
                true
            }
        }

        // When the result is not sent before returning, MediaBrowserServiceCompat requires detach;
        // the stored callback sends it later.
        if (!resultsAreReady) result.detach()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Frees the session, connector and notification when the system destroys the service.
        releaseSession()
    }
}
