package search;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

/**
 * The advanced search of the text view: the typed text and the filters the search page sends back
 * (author, languages, countries, start, stop, date, hideSimilar), kept as one JSON object that is
 * also what the page is shown with.
 */
public final class AdvSearchQuery {
    public final JSONObject params = new JSONObject();

    public AdvSearchQuery(String text) {
        try {
            params.put("text", text == null ? "" : text);
        } catch (JSONException e) {
            Logger.log(e);
        }
    }

    public String getText() {
        return params.optString("text", "");
    }

    public String getQuery() {
        return getText();
    }

    /** A filter the page set, or "" when it set none. */
    public String getDataParameter(String key) {
        return params.optString(key, "");
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
