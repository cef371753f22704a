package app.home

import app.api.HomeFeedApi
import app.extensions2.toError
import app.ui4.Resource
import app.ui4.ResourceStrings
import app.ui4.toLoading
import com.google.gson.JsonElement
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Loads the publications RSS feed: [sectionResult] holds the feed page, [issuesResult] the cids of
 * the titles its items come from, in feed order.
 */
class PublicationsLoader(val resources: ResourceStrings) {

    private val disposables = CompositeDisposable()
    var sectionResult: Resource<JsonElement> = Resource.EmptyResource()
    var issuesResult: Resource<List<String>> = Resource.EmptyResource()

    /** A load already running or done is not started again; a done one is handed back at once. */
    fun loadIssues(callback: (Resource<List<String>>) -> Unit) {
        if (issuesResult is Resource.LoadingResource) return
        if (issuesResult is Resource.SuccessResource) return callback(issuesResult)
        sectionResult = sectionResult.toLoading()
        issuesResult = issuesResult.toLoading()
        disposables.add(HomeFeedApi.fetchHomeFeed(0, null, null, 100, false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ feed ->
                sectionResult = Resource.SuccessResource(feed, false)
                val cids = feed.asJsonObject.getAsJsonArray("items")
                    ?.mapNotNull { it.asJsonObject.getAsJsonObject("section")?.get("id")?.asString }.orEmpty().distinct()
                issuesResult = Resource.SuccessResource(cids, false)
                callback(issuesResult)
            }, {
                sectionResult = it.toError(resources)
                issuesResult = it.toError(resources)
                callback(issuesResult)
            }))
    }

    fun dispose() = disposables.clear()
}
