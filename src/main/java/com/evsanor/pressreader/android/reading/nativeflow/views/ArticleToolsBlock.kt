/*
 * Builds a horizontal row of article action icons and sets it up for one article at a time. bind()
 * derives an ActionsConfig from the article's issue or from the article itself, then sets each
 * button's visibility, enabled state, tint and click handler from feature settings and the current
 * network state, and forwards clicks to a Listener. It then rebuilds the Space views so that the
 * visible buttons are spread evenly. Two subscriptions, a collections fetch and ArticleChanged
 * events, repaint the bookmark icon through refreshAfterLayout. Both are held in one
 * CompositeDisposable that is cleared on each bind and on detach. bind must run before
 * updateBookmarkButton or refreshAfterLayout, because article and actionsConfig are lateinit.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views

import app.actions.ActionsConfig
import android.animation.LayoutTransition
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Space
import android.widget.Toast
import androidx.core.view.isVisible
import app.config2.AppConfig
import app.config2.AppPreferences
import app.rx2.EventBus
import app.collection.CollectionCache
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.ServiceManager
import androidx.core.content.ContextCompat
import com.evsanor.pressreader.android.databinding.ArticleToolsBinding
import app.di2.AppComponent2 as AppComponent
import display.DisplayUtils
import io.reactivex.disposables.CompositeDisposable
import app.downloads.isTrackingAllowed
import app.inject.ArticleInjectorHolder
import dialogs.OptionsDialog
import app.events.ArticleChanged
import logging.Logger
import app.article5.Article
import app.navigation.AppNavigator
import app.ui4.NetworkUtils
import io.reactivex.schedulers.Schedulers

class ArticleToolsBlock @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    init {
        // Init blocks and property initializers run in declaration order, so injection happens
        // before the binding below is inflated.
        ArticleInjectorHolder.injector.injectArticleToolsBlock(this)
    }

    /**
     * The layout is inflated with attachToRoot true, so its root becomes child 0 of this
     * FrameLayout, and bind casts that child to LinearLayout.
     */
    val binding: ArticleToolsBinding = ArticleToolsBinding.inflate(LayoutInflater.from(context), this, true)

    private val disposables = CompositeDisposable()

    /**
     * Only bind sets this; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var article: Article

    lateinit var serviceManager: ServiceManager

    /**
     * This is recomputed on every bind, and updateBookmarkButton reads it.
     */
    private lateinit var actionsConfig: ActionsConfig

    lateinit var config: AppConfig

    lateinit var userSettings: AppPreferences

    lateinit var collectionsService: CollectionCache

    private val bookmarkButton: ImageView
        get() = binding.toolsBookmarkIcon

    private val commentButton: ImageView
        get() = binding.toolsCommentIcon

    private val fontButton: ImageView
        get() = binding.toolsFontIcon

    private val listenButton: ImageView
        get() = binding.toolsListenIcon

    private val moreButton: ImageView
        get() = binding.toolsMoreIcon

    private val shareButton: ImageView
        get() = binding.toolsShareIcon

    private val transitionGroup: ViewGroup
        get() = binding.toolsRoot

    /**
     * The navigator is looked up from the app component on each access rather than stored.
     */
    private val appNavigator: AppNavigator
        get() = AppComponent.getInstance().navigationController

    /**
     * The filled icon with the primary color filter shows when the article has a legacyName or
     * content ids. Otherwise the outline icon is tinted by whether bookmarks are allowed and the
     * device is online at the time of the call.
     */
    fun updateBookmarkButton() {
        val isOnline = NetworkUtils.isNetworkConnected()
        if (article.legacyName != null || article.hasContentIds()) {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark_filled)
            bookmarkButton.setColorFilter(ContextCompat.getColor(context, R.color.colorPrimary))
        } else {
            bookmarkButton.setImageResource(R.drawable.ic_bookmark)
            tintIcon(actionsConfig.bookmarks && isOnline, bookmarkButton)
        }
    }

    /**
     * While a layout transition on the root is running, the repaint waits for an endTransition
     * callback that finds no transition still running. Without a running transition it repaints at
     * once.
     */
    fun refreshAfterLayout() {
        val layoutTransition = transitionGroup.layoutTransition
        if (layoutTransition != null && layoutTransition.isRunning) {
            val transitionListener = object : LayoutTransition.TransitionListener {
                override fun startTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) = Unit

                override fun endTransition(
                    transition: LayoutTransition,
                    container: ViewGroup,
                    view: View,
                    transitionType: Int
                ) {
                    if (!transition.isRunning) {
                        // Removing the listener inside its own callback makes it fire once, so
                        // later transitions do not repaint again through a stale listener.
                        transition.removeTransitionListener(this)
                        updateBookmarkButton()
                    }
                }
            }
            layoutTransition.addTransitionListener(transitionListener)
        } else {
            updateBookmarkButton()
        }
    }

    /**
     * true gives colorOnSecondary and false gives colorTextSecondary. Only the color filter
     * changes, not the enabled state.
     */
    fun tintIcon(isBold: Boolean, imageView: ImageView) {
        val enableColor = if (isBold) ContextCompat.getColor(context, R.color.colorOnSecondary) else ContextCompat.getColor(context, R.color.colorTextSecondary)
        imageView.setColorFilter(enableColor)
    }

    fun bind(article: Article, hasPrintFiles: Boolean, listener: Listener) {
        this.article = article
        val service = serviceManager.getDefault()
        val issue = article.issue
        // Articles that belong to an issue take their rules from the issue's library item.
        // Articles without an issue use the article-level rules.
        actionsConfig = if (issue != null) {
            ActionsConfig.forPublication(issue.libraryItem, service)
        } else {
            ActionsConfig.forArticle(service, article)
        }

        val isOnline = NetworkUtils.isNetworkConnected()

        // Visibility depends on copying, while enabled state and tint reflect connectivity at bind
        // time.
        shareButton.isVisible = actionsConfig.copying
        shareButton.isEnabled = isOnline
        tintIcon(isOnline, shareButton)

        shareButton.setOnClickListener {
            // Connectivity is checked again at click time because it can change after bind.
            if (!NetworkUtils.isNetworkConnected()) {
                Toast.makeText(
                    context,
                    context.getString(R.string.error_problem_internet_connection),
                    Toast.LENGTH_LONG
                ).show()
            } else if (!isTrackingAllowed(serviceManager.getDefault())) {
                appNavigator.openLocalIssues(context)
            } else {
                listener.onShare()
            }
        }
        // With commenting turned on, the button is shown only for restricted articles.
        if (!config.features.isCommentingEnabled) {
            commentButton.visibility = View.GONE
        } else {
            commentButton.isVisible = article.isRestricted
            commentButton.isEnabled = isOnline
        }
        // && binds tighter than ||, so the icon is tinted bold when the article is restricted and
        // the device is online, or whenever the comments flag is set, even if the button is
        // hidden.
        tintIcon(article.isRestricted && isOnline || config.featureFlags.isCommentsEnabled, commentButton)
        commentButton.setOnClickListener { listener.onComment() }

        updateBookmarkButton()

        // The bookmark button is hidden when the feature is off or when the config disallows
        // bookmarks, and it is enabled only when online.
        if (!config.features.isBookmarkingEnabled) {
            bookmarkButton.visibility = View.GONE
        } else {
            if (actionsConfig.bookmarks) {
                bookmarkButton.isEnabled = actionsConfig.bookmarks && isOnline
            } else {
                bookmarkButton.visibility = View.GONE
            }
        }
        // This replaces any color filter that updateBookmarkButton applied above. The
        // refreshAfterLayout call later in bind applies it again.
        tintIcon(actionsConfig.bookmarks && isOnline, bookmarkButton)
        bookmarkButton.setOnClickListener { listener.onBookmark() }

        fontButton.setOnClickListener { OptionsDialog(context).show() }

        val isListenAvailable = isListenAvailable(article, actionsConfig, config)

        listenButton.isVisible = actionsConfig.listening && isListenAvailable
        listenButton.setOnClickListener {
            // Listening is redirected to local issues only when the article has no publication,
            // the access mode is not Free, and the default service is a device account.
            val hasNoPublication = article.issue?.publication == null
            val appConfig = AppComponent.getInstance().appConfiguration
            val blockTtsWithTipOverlay = hasNoPublication &&
                    appConfig.readingSettings.accessMode != AppConfig.AccessMode.Free &&
                    serviceManager.getDefault()?.isDeviceAccount() == true
            if (blockTtsWithTipOverlay) {
                appNavigator.openLocalIssues(context)
            } else {
                listener.onListen(it)
            }
        }
        moreButton.setOnClickListener { listener.onMore() }

        // This counts the conditions under which the More button is kept. For example, printing
        // on, everything else off and hasPrintFiles true gives 1, so the button stays. A count of
        // 0 hides it.
        val btnsShowCount =
            (if (actionsConfig.printing) 1 else 0) +
                    (if (actionsConfig.voteDisabled) 1 else 0) +
                    (if (actionsConfig.translation) 1 else 0) +
                    (if (actionsConfig.listening && !isListenAvailable) 1 else 0) +
                    (if (!hasPrintFiles) 1 else 0)

        if (btnsShowCount == 0) {
            moreButton.visibility = View.GONE
        }

        val rootLinearLayout = getChildAt(0) as LinearLayout

        // Drop the spacers of a previous bind before adding new ones
        var i = 0
        // After a removal, i is not advanced, because the next child shifts into index i.
        while (i < rootLinearLayout.childCount) {
            if (rootLinearLayout.getChildAt(i) is Space) {
                rootLinearLayout.removeViewAt(i)
                continue
            }
            i++
        }

        // Spread the visible buttons evenly with flexible spacers
        Space(context).also {
            // Width 0 with weight 1 makes every spacer take an equal share of the leftover width.
            it.layoutParams = LinearLayout.LayoutParams(
                0,
                1,
                1f
            )
            rootLinearLayout.addView(it, 0)
        }
        // Starting after the leading spacer, each visible child gets a spacer right after it. For
        // A visible, B gone and C visible, [S,A,B,C] becomes [S,A,S,B,C,S], so gone views get no
        // spacer.
        i = 1
        while (i < rootLinearLayout.childCount) {
            if (rootLinearLayout.getChildAt(i).visibility == View.VISIBLE) {
                Space(context).also {
                    it.layoutParams = LinearLayout.LayoutParams(
                        0,
                        1,
                        1f
                    )
                    i++
                    rootLinearLayout.addView(it, i)
                }
            }
            i++
        }

        // The bookmark icon is repainted once the relayout caused by the spacer changes has
        // settled.
        refreshAfterLayout()

        // Old subscriptions are dropped so that updates for a previously bound article stop.
        disposables.clear()
        // The fetch runs only when the article has no content ids. The "collections" array is
        // parsed on the io thread, and the ids are stored and the icon repainted on the main
        // thread. Errors are only logged.
        if (!article.hasContentIds()) {
            disposables.add(
                collectionsService.fetchArticleCollections(serviceManager.getDefault(), this.article.rootName)
                    .subscribeOn(Schedulers.io())
                    .map { it.asJsonObject.getAsJsonArray("collections") }
                    .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
                    .subscribe(
                        { this.article.setIdsFromJson(it); refreshAfterLayout() },
                        { Logger.d(it) }
                    )
            )
        }
        // Events are matched to the bound article by displayName, not by identity.
        disposables.add(
            EventBus.instance.ofType(ArticleChanged::class.java)
                .observeOn(Schedulers.from(ContextCompat.getMainExecutor(context)))
                .filter { it.article.displayName == article.displayName }
                .subscribe { refreshAfterLayout() }
        )

    }

    /**
     * Detaching stops both subscriptions, and a later bind subscribes again.
     */
    override fun onDetachedFromWindow() {
        disposables.clear()
        super.onDetachedFromWindow()
    }

    interface Listener {
        fun onBookmark()

        fun onComment()

        /**
         * anchor is the clicked listen button view.
         */
        fun onListen(anchor: View)

        fun onShare()

        fun onMore()
    }

    companion object {
        /**
         * Returns true whenever copying is off. When copying is on, isLimitedTablet reduces to
         * commenting enabled && restricted. The result is false only if commenting is enabled, the
         * article is restricted, bookmarking is enabled and the device is not a tablet.
         */
        fun isListenAvailable(
            article: Article,
            instance: ActionsConfig,
            config: AppConfig
        ): Boolean {
            return if (instance.copying) {
                val isCommentingEnabled = config.features.isCommentingEnabled
                val isLimitedTablet = isCommentingEnabled &&
                        (!isCommentingEnabled || article.isRestricted)
                !(isLimitedTablet && config.features.isBookmarkingEnabled && !DisplayUtils.isTablet())
            } else {
                true
            }
        }
    }
}
