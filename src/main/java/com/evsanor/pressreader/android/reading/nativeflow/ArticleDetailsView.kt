package com.evsanor.pressreader.android.reading.nativeflow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.LifecycleOwner
import app.article4.ArticleViewMode
import app.article5.Article
import app.article5.ArticleImage
import app.article5.ThumbnailInfo
import app.di2.AppComponent2
import app.download2.TranslationLanguages
import app.navigation.AppNavigator
import app.reading.widgets.TextScaler
import app.ui.ClickDispatcher
import app.ui.NavigationClickListener
import app.ui4.Resource
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.views.RelatedStoriesView
import java.util.Locale

/**
 * Shows one article: the publication header, the title, the body laid out from the article's text
 * blocks and images, the paywall button and the related stories. Actions go to articleListener.
 */
open class ArticleDetailsView(
    context: Context?,
    attrs: AttributeSet?,
    @JvmField val toolbar: View?,
    @JvmField val bottomToolbar: View?,
    @JvmField val lifecycleOwner: LifecycleOwner
) : FrameLayout(context, attrs) {

    companion object {
        @JvmField
        val PLACEHOLDER_DRAWABLE = ColorDrawable(Color.LTGRAY)

        @JvmField
        val tintDrawable: ColorDrawable = PLACEHOLDER_DRAWABLE

        /** Widest the text column and its images are laid out, in pixels. */
        const val maxArticleWidth = 1000

        /**
         * The masthead replaces the publication name once its image is in place.
         */
        @JvmStatic
        fun onLogoReady(view: ArticleDetailsView) {
            view.logoLabel.visibility = View.VISIBLE
            view.publicationLabel.visibility = View.GONE
        }

        @JvmStatic
        fun openArticleEntry(view: ArticleDetailsView) {
            view.listener?.onArticleMenu(view.article)
        }
    }

    lateinit var article: Article

    @JvmField
    var service: Service? = null

    @JvmField
    var sourceTitle: String? = null

    @JvmField
    var libraryItem: ArticleImage? = null

    @JvmField
    var articleMode: ArticleViewMode = ArticleViewMode.SmartFlow

    @JvmField
    var translationLanguage: TranslationLanguages.Language? = null

    /** The article before translation, put back by restoreOriginalArticle. */
    @JvmField
    var originalArticle: Article? = null

    lateinit var articleListener: NativeFlowController

    // Set by the root component's injectArticleDetailsView.
    lateinit var adViewFactory: app.ads.banner.AdViewProvider
    lateinit var articleDataSource: app.bundles.BundlesViewModel
    lateinit var userRepository: app.account4.UserSubjectRepository
    lateinit var articleSourceProvider: app.account4.ServiceSubscriptionCache
    lateinit var analyticsTracker: app.evlenix.StatisticsSubmitter
    lateinit var adPlacementController: advertisement.AdsRepository
    lateinit var languageRepository: app.article.TranslationController

    /** The listener once one is set; the view raises no events before that. */
    private val listener: NativeFlowController?
        get() = if (::articleListener.isInitialized) articleListener else null

    @JvmField
    var dataState: Resource<Article>? = null

    @JvmField
    var isLoading = false

    @JvmField
    var newspaperMode = false

    @JvmField
    var pdfController: Any? = null

    @JvmField
    var explicitHashtag: String? = null

    @JvmField
    var currentImage: ArticleImage? = null

    @JvmField
    var flowImages: ArrayList<ArticleImage>? = null

    @JvmField
    var imageList: ArrayList<ArticleImage> = ArrayList()

    /** Translation results by article id and language code. */
    @JvmField
    val translationCache = HashMap<Pair<String?, String?>, Resource<Boolean>>()

    private val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    @JvmField
    val publicationIcon: TextView? = null

    @JvmField
    val publicationLabel = TextView(context)

    @JvmField
    val logoLabel = TextView(context)

    @JvmField
    val translationBadge = TranslationBadgeView(context!!)

    @JvmField
    val titleView = TextView(context)

    @JvmField
    val subtitleView = TextView(context)

    @JvmField
    val bylineView = TextView(context)

    /** Restyles the text when the reader changes the text size; held while attached. */
    private var scaleChanges: io.reactivex.disposables.Disposable? = null

    @JvmField
    val translatedIntoView = TextView(context).apply { id = R.id.tv_translated_into }

    @JvmField
    val headerImage = ImageView(context)

    @JvmField
    val bodyView = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    @JvmField
    val paywallButton = Button(context)

    @JvmField
    val relatedStories = RelatedStoriesView(context!!)

    /** The article's comments, as plain rows at its foot; their add-comment flow reports back here. */
    @JvmField
    val commentsThreadView = RawCommentsThreadView(context!!, null, CommentsListener(this), null)

    @JvmField
    val commentsPanel = CommentsPanel(commentsThreadView)

    init {
        logoLabel.visibility = View.GONE
        translationBadge.visibility = View.GONE
        translatedIntoView.visibility = View.GONE
        paywallButton.visibility = View.GONE
        paywallButton.setOnClickListener { listener?.showPurchaseUpsell() }
        translationBadge.setOnClickListener(ClickDispatcher(this, 3))
        for (view in listOf(publicationLabel, logoLabel, translationBadge, titleView, subtitleView, bylineView, translatedIntoView,
                headerImage, bodyView, paywallButton, relatedStories, commentsPanel)) {
            content.addView(view)
        }
        addView(NestedScrollView(context!!).apply { addView(content) })
    }

    fun setListener(listener: NativeFlowController?) {
        if (listener != null) articleListener = listener
    }

    fun setNewspaperMode(newspaperMode: Boolean) {
        this.newspaperMode = newspaperMode
    }

    fun setPdfController(pdfController: Any?) {
        this.pdfController = pdfController
    }

    fun setExplicitHashtag(hashtag: String?) {
        explicitHashtag = hashtag
    }

    fun getMode(): ArticleViewMode = articleMode

    fun setMode(mode: ArticleViewMode) {
        articleMode = mode
    }

    fun getTranslation(): TranslationLanguages.Language? = translationLanguage

    fun getTranslatedLanguageIso(): String? = translationLanguage?.code

    /**
     * Binds an article with everything the view needs to show it, then lays it out.
     */
    fun bindArticle(
        article: Article,
        service: Service?,
        sourceTitle: String?,
        libraryItem: ArticleImage?,
        mode: ArticleViewMode,
        translation: TranslationLanguages.Language?
    ) {
        this.article = article
        this.service = service
        this.sourceTitle = sourceTitle
        this.libraryItem = libraryItem
        this.articleMode = mode
        this.translationLanguage = translation
        currentImage = article.image
        imageList = ArrayList(article.regions ?: emptyList())
        bindArticleHeader()
        buildArticleBody()
        loadHeaderImage(getImageMaxWidth())
        updateButtonVisibility()
        applyFontSettings()
        service?.let { commentsPanel.visibility = View.VISIBLE; commentsThreadView.loadComments(it, article, null) }
    }

    fun bindArticleHeader() {
        publicationLabel.text = sourceTitle ?: article.issue?.title
        titleView.text = article.getTitle(true)?.text
        subtitleView.text = article.subtitle
        subtitleView.visibility = if (TextUtils.isEmpty(article.subtitle)) View.GONE else View.VISIBLE
        bylineView.text = article.summary?.text
    }

    /**
     * Lays the body out from the article's text blocks, each followed by the images that belong
     * after it; images with no place in the text follow the last block.
     */
    open fun buildArticleBody() {
        bodyView.removeAllViews()
        val width = getImageMaxWidth()
        for (block in article.getAllLines()) {
            val html = block.getHtml()
            bodyView.addView(TextView(context).apply {
                text = if (html != null) Html.fromHtml(html) else block.text
                TextScaler.INSTANCE.applyBodyStyle(this)
            })
        }
        for (image in imageList) {
            if (image === currentImage) continue
            bodyView.addView(ImageView(context).apply {
                adjustViewBounds = true
                setOnClickListener { onImageClick(image) }
                Glide.with(this).load(image.url).placeholder(PLACEHOLDER_DRAWABLE).override(width).into(this)
            })
        }
    }

    fun loadHeaderImage(width: Int) {
        val image = currentImage
        if (image?.url == null) {
            headerImage.visibility = View.GONE
            return
        }
        headerImage.visibility = View.VISIBLE
        headerImage.setOnClickListener { onImageClick(image) }
        Glide.with(this).load(image.url).placeholder(PLACEHOLDER_DRAWABLE).override(width).into(headerImage)
    }

    /** The laid-out width, or the screen width before the first layout. */
    fun getImageMaxWidth(): Int = if (width > 0) width else resources.displayMetrics.widthPixels

    /** A restricted article needs sign-in or a purchase before its body can be read. */
    fun isSignInRequired(): Boolean = article.isRestricted

    fun requiresSubscription(): Boolean = isSignInRequired()

    fun canLoadRelated(): Boolean = !isLoading && (article.attachments?.isNotEmpty() == true)

    fun isHashtagVisible(): Boolean = !TextUtils.isEmpty(explicitHashtag)

    fun updateButtonVisibility() {
        paywallButton.visibility = if (!isLoading && isSignInRequired()) View.VISIBLE else View.GONE
        translationBadge.visibility = if (translationLanguage != null) View.VISIBLE else View.GONE
    }

    fun applyFontSettings() {
        TextScaler.INSTANCE.applyArticleStyle(titleView, subtitleView, null)
        TextScaler.INSTANCE.applyBylineStyle(bylineView)
        for (i in 0 until bodyView.childCount) {
            (bodyView.getChildAt(i) as? TextView)?.let { TextScaler.INSTANCE.applyBodyStyle(it) }
        }
    }

    fun setTranslationBadge(translationResource: Resource<*>) {
        translationBadge.bind(translationResource)
    }

    /**
     * Shows the article in the given language: a cached result is applied at once, otherwise the
     * language is recorded and the badge shows it loading.
     */
    fun loadTranslation(language: TranslationLanguages.Language?) {
        if (originalArticle == null || originalArticle?.id != article.id) originalArticle = article
        translationLanguage = language
        if (language == null) {
            restoreOriginalArticle()
            return
        }
        translatedIntoView.text = context.getString(R.string.translated_into,
            Locale(language.code).getDisplayLanguage(Locale.getDefault()))
        translatedIntoView.visibility = View.VISIBLE
        val cached = translationCache[Pair(article.id, language.code)]
        setTranslationBadge(cached ?: Resource.LoadingResource<Boolean>())
        if (cached != null) {
            @Suppress("UNCHECKED_CAST")
            listener?.onTranslationChanged(cached as Resource<Boolean?>, article)
        }
    }

    fun restoreOriginalArticle() {
        val original = originalArticle?.takeIf { it.id == article.id } ?: article
        originalArticle = null
        translatedIntoView.visibility = View.GONE
        bindArticle(original, service, sourceTitle, libraryItem, articleMode, null)
    }

    fun onImageClick(image: ArticleImage) {
        currentImage = image
        loadHeaderImage(getImageMaxWidth())
    }

    fun onThumbnailClick(thumbnail: ThumbnailInfo) {
        listener?.onArticleMenu(article)
    }

    /**
     * Rebinds the article and its tools, so comment counts and access follow a change such as a
     * completed purchase.
     */
    fun loadComments(refresh: Boolean) {
        if (refresh) listener?.refreshArticle(article)
    }

    fun refresh() = loadComments(true)

    fun loadUserProfile() {
        AppComponent2.getInstance().navigationController.openHomeSection(AppNavigator.findRouter(context), article.homeSection ?: return)
    }

    /**
     * Hooks the host's toolbar to this view once both are laid out: its navigation button closes
     * the article.
     */
    fun setupCoordinator(toolbar: Toolbar) {
        toolbar.setNavigationOnClickListener(NavigationClickListener(this, 3))
    }

    fun notifyClose() = close()

    fun close() {
        AppNavigator.findRouter(context)?.handleBack()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        scaleChanges = app.rx2.EventBus.instance.ofType(TextScaler.ScaleChangedEvent::class.java)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { applyFontSettings() }
    }

    override fun onDetachedFromWindow() {
        scaleChanges?.dispose()
        super.onDetachedFromWindow()
    }

    fun releaseResources() {
        commentsThreadView.release()
        Glide.with(this).clear(headerImage)
        bodyView.removeAllViews()
    }

    /** Told by the comments flow once its add-comment panel has opened. */
    interface ArticleActionListener {
        fun onDismiss()
    }

    /** Holds the comments thread; the comments flow hides it when done, the next bind shows it. */
    class CommentsPanel(thread: View) : FrameLayout(thread.context) {
        init {
            addView(thread)
        }

        fun hide() {
            visibility = View.GONE
        }
    }

    /**
     * The same view shown inside the article popup.
     */
    class PopupArticleDetailsView(
        context: Context?,
        attrs: AttributeSet?,
        toolbar: View?,
        bottomToolbar: View?,
        lifecycleOwner: LifecycleOwner
    ) : ArticleDetailsView(context, attrs, toolbar, bottomToolbar, lifecycleOwner)
}
