package app.api

import app.di2.AppComponent2
import app.events.PublicationFavoriteChanged
import app.rx2.EventBus
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Issue
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Completable
import io.reactivex.Single

class MyNewspapersRepository {
    val localStore = AppComponent2.getInstance().settings
    val preferences = AppComponent2.getInstance().analyticsTracker

    fun fetchMyNewspapers(service: Service, onlineToken: String): Single<List<String>> = ApiRequest(service, "mynewspapers/GetMyNewspapers")
            .apply { this.onlineToken = onlineToken }
            .get()
            .map(CidListParser::invoke)

    /**
     * Adds or remove an [Issue] from MyNewspapers list
     *
     * @param service PressReader [Service]
     * @param newspaper publication
     * @param add whether to add to MyNewspapers list or to remove
     */
    fun updateMyNewspaper(service: Service, newspaper: Issue, add: Boolean): Completable =
            io.reactivex.internal.operators.completable.CompletableFromCallable(NewspaperSaveTask(add, this, newspaper, service))
                    .andThen(io.reactivex.internal.operators.completable.CompletableFromSingle(ApiRequest(
                            service,
                            if (add) "mynewspapers/AddByCid"
                            else "mynewspapers/DeleteMyNewspaper"
                    ).addQueryParameter("cid", newspaper.cid).get())
                            .doOnError { e: Throwable ->
                                localStore.setFavorite(newspaper.cid, service, !add)
                                // The event is repeated so that the UI can undo the optimistic
                                // change.
                                EventBus.instance.post(PublicationFavoriteChanged(newspaper))
                            })

    /**
     * Adds or remove an [Issue] from MyNewspapers list
     *
     * @param service PressReader [Service]
     * @param cid [Issue.cid]
     * @param add whether to add to MyNewspapers list or to remove
     */
    fun updateMyNewspaperByCid(service: Service, cid: String, add: Boolean): Completable =
            Single.fromCallable(CatalogItemLoader(this, cid)) // 1. Get [Issue] instance
                    .observeOn(io.reactivex.schedulers.Schedulers.computation()) // 2. Load it on a background scheduler
                    .flatMapCompletable { issue ->
                        updateMyNewspaper(service, issue as Issue, add = add)
                    }

    private object CidListParser : Function1<JsonElement, List<String>> {
        /**
         * Any response that is not a JSON array yields an empty list; each element must carry a
         * CID string.
         */
        override fun invoke(result: JsonElement): List<String> = if (result.isJsonArray)
            result.asJsonArray.map {
                it.asJsonObject.get("CID").asString
            }
        else emptyList()
    }

}
