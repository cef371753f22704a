/*
 * Turns pager actions into ArticlesState updates, tracks the current index and article, and starts
 * a loadAll on the provider near the end of the list. It also relays verified ServicePair events
 * from the EventBus as ServiceSelected effects, and runs ArticleReadCounter for read milestones.
 * All Rx work shares one CompositeDisposable, which onCleared clears.
 */
package app.article2

import app.actions.ArticleAction
import app.ads.banner.AdViewProvider
import app.analytics4.CompositeAnalyticsTracker
import app.article.AutoTranslationManager
import app.article5.Article
import app.config2.AppConfig
import app.contract.BaseViewModel
import app.contract.MarkerContract
import app.contract.TagContract
import app.contract.ViewState
import app.events.ServicePair
import app.extensions.addTo
import app.feed.BaseFeed2
import app.rx2.EventBus
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceManager

class ArticlePagerPresenter constructor(
    applicationConfiguration: AppConfig,
    val serviceManager: ServiceManager,
    val analyticsService: CompositeAnalyticsTracker,
    val advertisementFramework: AdViewProvider,
    val autoTranslationRepository: AutoTranslationManager,
) : BaseViewModel<TagContract, ViewState, MarkerContract>() {
    lateinit var provider: BaseFeed2
    lateinit var article: Article
    var currentIndex = 0
    var service: Service? = null
    var serviceSubscription: ArticleAction? = null
    private var loadingMore = false
    private var disposables = io.reactivex.disposables.CompositeDisposable()

    /**
     * The list comes from provider on first read and is cached after that, so provider must be set
     * before getArticles or a PositionUpdate; later reads return the same list reference.
     */
    private val articles: Lazy<List<Article>> = lazy {
        provider.getArticles()
    }

    var readCounted = false
    /** Ids of the articles translated while the pager is open. */
    val translatedIds = HashSet<String?>()

    init {
        // This subscription lasts for the view model's whole life. Only services flagged verified
        // pass, and the service field and the effect are updated on the main thread.
        disposables.addTo(EventBus.instance.ofType(ServicePair::class.java)
            .filter { it.service.verified }
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe { pair ->
                service = pair.service
                sendEffect(ServiceSelected(pair.service))
            })
    }

    override fun onCleared() {
        disposables.clear()
    }

    override fun createInitialState(): ViewState {
        return ArticlesState.Empty
    }

    override fun handleAction(action: TagContract) {
        when (action) {
            is ArticleViewAction.ArticlesLoaded -> updateState(ArticlesState.Loaded(action.articles))
            is PositionEvent.PositionUpdate -> {
                // Only the upper bound is checked. With 10 articles, position 7 moves currentIndex
                // from its old value to 7, sets article and emits PageChanged(old, 7); position 12
                // leaves everything unchanged.
                if (action.newPosition < articles.value.size) {
                    val prevIndex = currentIndex
                    currentIndex = action.newPosition
                    article = articles.value[currentIndex]
                    updateState(ArticlesState.PageChanged(prevIndex, currentIndex))
                }
                // Load further articles once the selection gets close to the end of the list
                if (currentIndex >= articles.value.size - 3 && !loadingMore && !provider.getHasMore()) {
                    // The flag is set before subscribing, so later position updates skip starting
                    // a second load; it is cleared when the load emits or fails.
                    loadingMore = true
                    disposables.add(provider.loadAll()
                        .subscribe({ loadingMore = false },
                            {
                                loadingMore = false
                                timber.log.Timber.e(it)
                            },
                            io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer()))
                }
            }
        }
    }

    /**
     * Lets callers avoid reading the lateinit article before the first accepted PositionUpdate.
     */
    fun isArticleInitialized(): Boolean = ::article.isInitialized

    /**
     * Counts this article towards the read milestones, once per view model.
     */
    fun countRead() {
        if (!readCounted) {
            // The counter runs on the io scheduler and sets readCounted itself when it finishes;
            // any error is only logged.
            disposables.add(io.reactivex.Completable.fromAction(ArticleReadCounter(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe({}, { timber.log.Timber.e(it) }))
        }
    }

    fun getArticles(): List<Article> {
        return articles.value
    }
}
