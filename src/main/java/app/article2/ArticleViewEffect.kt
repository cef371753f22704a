package app.article2

import app.article5.Article
import app.contract.MarkerContract
import com.evsanor.pressreader.android.core.Service

/**
 * One-shot effects of the article pager view model.
 */
sealed interface ArticleViewEffect : MarkerContract

/** The pager is to show these articles. */
class ArticlesLoaded(val articles: List<Article>) : ArticleViewEffect

/** A verified service was selected; the articles are read through it from now on. */
class ServiceSelected(val service: Service) : ArticleViewEffect
