package app.reader;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.Set;

import app.ui4.NetworkUtils;
import io.reactivex.functions.Consumer;

/**
 * Loads an issue into the page picker once the page-set JSON arrives, preselecting the given
 * pages.
 */
public final class PageSetLoadCallback implements Consumer<JsonElement> {

    public final CreatePageSetContextView view;
    public final Set<Integer> pages;

    public PageSetLoadCallback(CreatePageSetContextView view, Set<Integer> pages) {
        this.view = view;
        this.pages = pages;
    }

    /**
     * Read the issue from the JSON response and pass it, with the selected pages,
     * to the view.
     *
     * @param pageSet JSON object holding an "issue" entry.
     */
    @Override
    public void accept(JsonElement pageSet) {
        CreatePageSetContextView view = this.view;
        Set<Integer> pages = this.pages;

        // Throws if the element is not an object or has no "issue" string.
        String issue = pageSet.getAsJsonObject().get("issue").getAsString();
        view.pagesView.setSelectedPages(pages);
        view.pagesView.loadIssue(issue);
        // The page view is disabled when offline, since the issue pages could not be fetched.
        view.pagesView.setEnabled(NetworkUtils.isNetworkConnected());
    }
}
