/*
 * Supplies image server addresses for a service as RxJava Singles, running each fetch on the io
 * scheduler, substituting a fixed fallback on error and passing the result through a CachedValue
 * keyed by service name and endpoint. The thumbnail path maps the address list to one randomly
 * chosen entry, which is also pushed into the shared cache subject so its subscribers see the
 * latest pick.
 */
package app.api

import app.di2.AppComponent2
import app.rx2.CachedValue
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.Single
import java.util.Random

object ImageUrlProvider {
    @JvmField
    val imageServerUrls = listOf("https://cdn-img.newsstand.example/display/docserver/getimage.aspx")

    /**
     * Throws IllegalArgumentException on an empty list, since Random.nextInt(0) rejects a zero
     * bound.
     */
    object RandomThumbnailPicker : Function1<List<String>, String> {
        override fun invoke(thumbnailUrls: List<String>): String {
            val random = Random()
            val thumbnailUrl = thumbnailUrls[random.nextInt(thumbnailUrls.size)]
            cache.onNext(thumbnailUrl)
            return thumbnailUrl
        }
    }

    @JvmStatic
    fun getThumbnailUrls(service: Service?): Single<String> {
        // A null service still builds a chain here; the cache key then becomes
        // "null/getThumbnailUrls".
        return Single.fromCallable(ServiceFetchTask(service, 0))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturnItem(imageServerUrls)
                .compose(CachedValue.getInstance(
                        String.format("%s/getThumbnailUrls", service?.name)))
                .map(StringListMapper(RandomThumbnailPicker, 0))
                .cast(String::class.java)
    }

    /**
     * Starts with an empty string, so a subscriber sees "" until the first random pick.
     */
    @JvmField
    val cache: io.reactivex.subjects.BehaviorSubject<String> = io.reactivex.subjects.BehaviorSubject.createDefault("")

    @JvmStatic
    fun getPageImageUrls(service: Service?): Single<String> {
        return Single.fromCallable(ImagesUrlFetcher(service))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .onErrorReturnItem("https://cdn-res.newsstand.example/res/en-us/g3/t259784075/images/")
                .compose(CachedValue.getInstance(String.format("%s/getImagesUrls", service?.name)))
                .cast(String::class.java)
    }

    /**
     * Each access builds a new request against whichever service is current at that moment.
     */
    @JvmStatic
    val clientConfig: Single<JsonElement>
        get() = ApiRequest(AppComponent2.getInstance().getServiceManager().currentService, "v1/clientconfig")
                .get()
                .compose(CachedValue.getInstance("v1/clientconfig"))
}
