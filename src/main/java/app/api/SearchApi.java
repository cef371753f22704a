/*
 * Calls the full-text search endpoints on the current service to remove history, fetch history and
 * fetch recommendations. List replies are parsed by shared mappers into history items or
 * suggestions. SearchSuggestion wraps one suggested string.
 */
package app.api;

import android.text.TextUtils;

import app.search.HistoryItem;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

public final class SearchApi {

    public static io.reactivex.Completable removeHistory(int searchArea) {
        ApiRequest apiRequest = new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "fts/RemoveHistory");
        apiRequest.addQueryParameter("SearchArea", String.valueOf(searchArea));

        io.reactivex.Single request = apiRequest.get();
        // Converts the GET into a Completable that ignores the reply body and keeps only success
        // or error.
        return new io.reactivex.internal.operators.completable.CompletableFromSingle<>(request);
    }

    public static io.reactivex.Single<List<HistoryItem>> getHistory(String pattern, int searchArea, int rowCount) {
        ApiRequest apiRequest = new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "fts/GetHistory");
        apiRequest.addQueryParameter("useContentProxy", String.valueOf(true));
        apiRequest.addQueryParameter("SearchArea", String.valueOf(searchArea));
        apiRequest.addQueryParameter("pattern", pattern);
        apiRequest.addQueryParameter("rowCount", String.valueOf(rowCount));

        // StringListParser turns the returned string array into HistoryItem objects, and a null
        // body yields an empty list.
        return apiRequest.get().map(StringListParser.INSTANCE);
    }

    public static io.reactivex.Single<List<SearchSuggestion>> getRecommendations(String key, int suggestCount) {
        ApiRequest apiRequest = new ApiRequest(app.analytics3.ServiceAccessor.getCurrentService(), "fts/GetRecommendation");
        apiRequest.addQueryParameter("pattern", key);
        apiRequest.addQueryParameter("rowCount", String.valueOf(suggestCount));

        // Uses the shared STRING_LIST parser, which produces SearchSuggestion objects.
        return apiRequest.get().map(ModeListParser.STRING_LIST);
    }

    public static final class SearchSuggestion {
        public String text;

        public SearchSuggestion(String filter) {
            this.text = filter;
        }

        @Override
        public final String toString() {
            // TextUtils.isEmpty covers both null and "", so either case falls back to
            // Object.toString.
            return !TextUtils.isEmpty(this.text) ? this.text : super.toString();
        }
    }
}
