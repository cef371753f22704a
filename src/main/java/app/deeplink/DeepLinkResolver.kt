/*
 * Turns an incoming link Uri into an internal Uri wrapped in a Single. Its query parameters are
 * copied first, and then the path is checked against patterns in a fixed order. The first pattern
 * that matches sets the internal path. Catalog and publication links call the server, map the JSON
 * through CatalogQueryBuilder or OpenPublicationMapper, and on error log it and return the Uri
 * built so far. Unmatched paths keep only the copied parameters.
 */
package app.deeplink

import android.net.Uri
import app.di2.AppComponent2
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.deeplinking.DeepLinkResolver as DeepLinkManager
import java.util.regex.Pattern
import io.reactivex.Single

class DeepLinkResolver(private val resolver: DeepLinkManager) : Function1<Uri, Single<Uri>> {
    override fun invoke(uri: Uri): Single<Uri> {
        // Copies only the first value of each query parameter.
        val builder = Uri.Builder().also { b ->
            uri.queryParameterNames.forEach {
                b.appendQueryParameter(it, uri.getQueryParameter(it))
            }
        }
        val path = uri.path
        if ("/hotspot/map".equals(path, true)) {
            return Single.just(builder.path("hotspot_map").build())
        }
        if (path != null) {
            resolver.run {
                // Checked before the generic two-segment pattern, which would also match paths
                // like "/@abc/xyz". Here that path gives profileId "abc" and bookmarkId "xyz".
                Pattern.compile("/@([^/]+)/?(.*)").matcher(path).also {
                    if (it.matches()) {
                        return Single.just(builder.path("channel")
                            .appendQueryParameter("profileId", it.group(1))
                            .appendQueryParameter("bookmarkId", it.group(2))
                            .build())
                    }
                }
                // Also checked before the two-segment pattern, which would otherwise take
                // "/catalog/x" as a country and a publication.
                Pattern.compile("/catalog/?(.*)", Pattern.CASE_INSENSITIVE).matcher(path).also {
                    if (it.matches()) {
                        builder.path("publications")
                        val navigationPath = it.group(1)
                        // A bare "/catalog" opens publications without a server call.
                        return if (!navigationPath.isNullOrEmpty()) {
                            AppComponent2.getInstance().serviceManager.currentService
                                .let { s -> ApiRequest(s, "catalog/navigationpath") }
                                .apply {
                                    addQueryParameter("prefer", "Category")
                                    addQueryParameter("pathUri", navigationPath)
                                }.get()
                                .map(CatalogQueryBuilder(builder))
                                .onErrorReturn(UriBuildOnError(builder))
                        } else {
                            Single.just(builder.build())
                        }
                    }
                }
                // Matches "/country/publication", optionally followed by a third segment and
                // "textview". For "/us/daily/123", country is "us" and publication is "daily".
                // OpenPublicationMapper later reads group 3 ("123") from the same matcher.
                Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", Pattern.CASE_INSENSITIVE)
                    .matcher(path).also {
                        if (it.matches()) {
                            val router = AppComponent2.getInstance().serviceManager.currentService
                            val country = it.group(1)
                            val publication = it.group(2)
                            return ApiRequest(router, "client/route/publication/ResolveByCountryAndPublicationName").also {
                                it.addQueryParameter("country", country)
                                it.addQueryParameter("publication", publication)
                            }.get()
                                .map(OpenPublicationMapper(builder, it))
                                .onErrorReturn(UriBuildOnError(builder))
                        }
                    }
                // Reached for paths like "/a/b/1/2", which the previous pattern rejects because it
                // allows only three segments before "textview". Group 4 ("2") becomes the
                // articleId.
                Pattern.compile("/([^/]+)/([^/]+)/(\\d+)/(\\d+)", Pattern.CASE_INSENSITIVE)
                    .matcher(path).also {
                        if (it.matches()) {
                            builder.path("news_feed")
                                .appendQueryParameter("articleId", it.group(4))
                            return Single.just(builder.build())
                        }
                    }
            }
        }
        return Single.just(builder.build())
    }
}
