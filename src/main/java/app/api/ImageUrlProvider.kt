package app.api

import app.rx2.CachedValue
import com.google.gson.JsonElement
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import wt.u_2
import java.util.Random

object ImageUrlProvider {
    @JvmField
    val imageServerUrls = listOf("https://cdn-img.newsstand.example/display/docserver/getimage.aspx")

    object RandomThumbnailPicker : Function1<List<String>, String> {
        override fun invoke(thumbnailUrls: List<String>): String {
            val random = Random()
            // Picks uniformly from the list and records the pick in cache; an empty list makes
            // nextInt throw IllegalArgumentException.
            val thumbnailUrl = thumbnailUrls[random.nextInt(thumbnailUrls.size)]
            cache.b(thumbnailUrl)
            return thumbnailUrl
        }
    }

    @JvmStatic
    fun getThumbnailUrls(service: Service?): u_2<String> {
        // Result is cached per service name, e.g. "news/getThumbnailUrls"; with a null service the
        // key reads "null/getThumbnailUrls".
        return u_2.q(ServiceFetchTask(service, 0))
                .C(su.a_2.c)
                .w(imageServerUrls)
                .f(CachedValue.getInstance(
                        String.format("%s/getThumbnailUrls", service?.getName())))
                .s(StringListMapper(RandomThumbnailPicker, 0))
    }

    /**
     * Starts out holding the empty string until RandomThumbnailPicker stores a chosen URL.
     */
    @JvmField
    val cache: tu.a_2<String> = tu.a_2.v("")

    @JvmStatic
    fun getPageImageUrls(service: Service?): u_2<String> {
        // Cached under "<service name>/getImagesUrls", separate from the thumbnail key, so the two
        // lists never share an entry.
        return u_2.q(ImagesUrlFetcher(service))
                .C(su.a_2.c)
                .w("https://cdn-res.newsstand.example/res/en-us/g3/t259784075/images/")
                .f(CachedValue.getInstance(String.format("%s/getImagesUrls", service?.getName())))
    }

    @JvmStatic
    val clientConfig: u_2<JsonElement>
        get() = ApiRequest(com.braze.ui.contentcards.view.b_2.a(), "v1/clientconfig")
                .get()
                .f(CachedValue.getInstance("v1/clientconfig"))
}
