/*
 * Builds article requests against a Service through ApiRequest. Both fetchArticle overloads add
 * the same fixed query parameters, move the response onto the computation scheduler and map it
 * with JsonMapper.PROFILE_MAPPER; the second overload also appends the caller's parameters.
 * getArticleItems asks for several articles in one call and returns raw JSON. ArticleKey pairs an
 * article ID with its Article for equality checks.
 */
package app.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.analytics.customprofiles.JsonMapper;
import com.evsanor.pressreader.android.core.net.ApiRequest;

import app.article5.Article;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class ArticleRequests {

    public static ArrayList cache = new ArrayList<>();
    /**
     * Fetches an article from the service.
     */
    public static io.reactivex.Single<Article> fetchArticle(Service service, String articleId) {
        String url = "v1/articles/" + articleId;
        ApiRequest request = new ApiRequest(service, url);
        request.addQueryParameter("confirm", "true");
        // articleFields is sent as the decimal text of Integer.MAX_VALUE, that is "2147483647".
        request.addQueryParameter("articleFields", Integer.toString(Integer.MAX_VALUE));
        // The response is observed on the scheduler io.reactivex.schedulers.Schedulers.b before it is mapped.
        io.reactivex.Single response = request.get().observeOn(io.reactivex.schedulers.Schedulers.computation());

        // Because observeOn comes before this map, PROFILE_MAPPER runs on a computation thread
        // rather than on the thread that delivered the response.
        return new io.reactivex.internal.operators.single.SingleMap<>(response, JsonMapper.PROFILE_MAPPER);
    }

    /**
     * Fetches an article like fetchArticle, with queryParams added after the fixed parameters.
     */
    public static io.reactivex.Single<Article> fetchArticle(Service service, String articleId, Map<String, String> queryParams) {
        ApiRequest request = new ApiRequest(service, "v1/articles/" + articleId);
        request.addQueryParameter("confirm", "true");
        request.addQueryParameter("articleFields", Integer.toString(Integer.MAX_VALUE));
        // Caller parameters are added after confirm and articleFields, so the fixed pair always
        // enters the request first; an empty map adds nothing.
        for (String key : queryParams.keySet())
            request.addQueryParameter(key, queryParams.get(key));
        io.reactivex.Single response = request.get().observeOn(io.reactivex.schedulers.Schedulers.computation());
        return new io.reactivex.internal.operators.single.SingleMap<>(response, JsonMapper.PROFILE_MAPPER);
    }

    /**
     * Requests several articles at once; queryParams may be null, and then only the fixed
     * parameters are sent.
     */
    public static io.reactivex.Single<JsonElement> getArticleItems(Service service, Collection<String> pIds, String viewType, /*Optional*/ Map<String, String> queryParams) {
        StringBuilder articleIds = new StringBuilder();
        // Every ID is followed by a comma, so IDs a and b give "a,b," and an empty collection
        // gives an empty articles value.
        for (final String pid : pIds)
            articleIds.append(pid).append(",");

        ApiRequest request = new ApiRequest(service, "articles/GetItems");

        request.addQueryParameter("articles", articleIds.toString());
        request.addQueryParameter("pages", "");
        request.addQueryParameter("options", "1");
        request.addQueryParameter("comment", "LatestByAll");
        request.addQueryParameter("viewType", viewType);

        if (queryParams != null) {
            for (String key : queryParams.keySet()) {
                String ss = queryParams.get(key);
                request.addQueryParameter(key, ss);
            }
        }

        // The response is returned as raw JSON, with no mapping or scheduler change.
        return request.get();
    }

    /**
     * Pairs an article ID with its Article; equals treats two keys as equal when their IDs and
     * display names match.
     */
    public static final class ArticleKey {

        public final String articleId;
        public final Article article;

        public ArticleKey(String articleId, Article article) {
            this.articleId = articleId;
            this.article = article;
        }

        @Override
        public final boolean equals(Object object) {
            if (this == object) {
                return true;
            } else if (object != null && ArticleKey.class == object.getClass()) {
                ArticleKey that = (ArticleKey) object;
                // On both keys, articleId and article must be non-null, otherwise these calls
                // throw NullPointerException.
                if (!that.articleId.equals(articleId))
                    return false;
                else if (!that.article.getDisplayName().equals(article.displayName))
                    return false;
                else
                    return true;
            } else {
                return false;
            }
        }
    }
}
