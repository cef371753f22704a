/*
 * Runs a search requested by the web page. For the "startSearch" action only, it merges every key
 * of the JSON payload into the params of the dialog's advSearchQuery and passes that query to the
 * actions callback. It then shows the query text in the search view and hides the keyboard. The
 * query object is changed in place: keys are added or overwritten here but never removed.
 */
package app.webview;

import com.evsanor.pressreader.android.search.SearchView;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import search.AdvSearchQuery;

public final class StartSearchRunnable implements Runnable {

    public final WebViewDialog.JsBridge bridge;

    public final String action;

    public final String json;

    public StartSearchRunnable(
            final WebViewDialog.JsBridge bridge,
            final String action,
            final String json
    ) {
        this.bridge = bridge;
        this.action = action;
        this.json = json;
    }

    @Override
    public final void run() {
        final WebViewDialog.JsBridge bridge = this.bridge;
        final String action = this.action;
        final String json = this.json;

        // Any other action is ignored entirely, and the search callback is not called.
        if ("startSearch".equals(action)) {
            try {
                final AdvSearchQuery query = bridge.dialog.advSearchQuery;
                // If the JSON cannot be parsed, the error is logged and the search still runs with
                // the params as they already were.
                final JSONObject object = new JSONObject(json);
                // Copy every key of the received JSON into the query parameters
                try {
                    final Iterator<String> keys = object.keys();
                    while (keys.hasNext()) {
                        final String key = keys.next();
                        // An existing key is replaced; e.g. a payload {"q":"x"} over params
                        // holding q=y leaves q=x.
                        query.params.put(key, object.get(key));
                    }
                } catch (final JSONException e) {
                    Logger.log(e);
                }
            } catch (final JSONException e) {
                Logger.log(e);
            }

            bridge.dialog.actionsCallback.search(bridge.dialog.advSearchQuery);

            final SearchView searchView = bridge.dialog.searchView;
            // The search view may be absent. In that case only the actions callback is notified.
            if (searchView != null) {
                final WebViewDialog webViewDialog = bridge.dialog;
                final String query = webViewDialog.advSearchQuery.getQuery();

                searchView.setQuery(query, false);
                bridge.dialog.searchView.clearFocusAndHideKeyboard();
            }
        }
    }

}
