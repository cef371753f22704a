package app.api;

import android.text.TextUtils;

import app.search.HistoryItem;

import com.evsanor.pressreader.android.core.net.ApiRequest;

import java.util.List;

public final class SearchApi {

    /**
     * Only completion matters; the response body is dropped.
     */
    public static wt.b_2 removeHistory(int searchArea) {
        ApiRequest apiRequest = new ApiRequest(com.braze.ui.contentcards.view.b_2.a(), "fts/RemoveHistory");
        apiRequest.addQueryParameter("SearchArea", String.valueOf(searchArea));

        wt.u_2 request = apiRequest.get();
        return new eu.k_2<>(request);
    }

    public static wt.u_2<List<HistoryItem>> getHistory(String pattern, int searchArea, int rowCount) {
        ApiRequest apiRequest = new ApiRequest(com.braze.ui.contentcards.view.b_2.a(), "fts/GetHistory");
        // Sent as the text "true".
        apiRequest.addQueryParameter("useContentProxy", String.valueOf(true));
        apiRequest.addQueryParameter("SearchArea", String.valueOf(searchArea));
        apiRequest.addQueryParameter("pattern", pattern);
        apiRequest.addQueryParameter("rowCount", String.valueOf(rowCount));

        return apiRequest.get().s(StringListParser.INSTANCE);
    }

    public static wt.u_2<List<SearchSuggestion>> getRecommendations(String key, int suggestCount) {
        ApiRequest apiRequest = new ApiRequest(com.braze.ui.contentcards.view.b_2.a(), "fts/GetRecommendation");
        apiRequest.addQueryParameter("pattern", key);
        apiRequest.addQueryParameter("rowCount", String.valueOf(suggestCount));

        // Mode 0 turns each returned string into a suggestion.
        return apiRequest.get().s(ModeListParser.STRING_LIST);
    }

    public static final class SearchSuggestion {
        public String text;

        public SearchSuggestion(String filter) {
            this.text = filter;
        }

        @Override
        public final String toString() {
            // An empty or null text falls back to the default Object string.
            return !TextUtils.isEmpty(this.text) ? this.text : super.toString();
        }
    }
}
