/*
 * Receives a list of IssueCollection objects and stores it on the owning IssueLayout. It then
 * collects every page number of the stored collections into a set and walks the layout's pages.
 * Finally it runs the optional onDone callback.
 */
package app.article5;

import java.util.HashSet;
import java.util.List;

import app.model.IssueCollection;
import io.reactivex.functions.Consumer;

/** Сохраняет полученные коллекции страниц в IssueLayout и вызывает onDone */
public final class PageListConsumer implements Consumer {
    public final Runnable onDone;
    public final IssueLayout owner;

    public PageListConsumer(IssueLayout owner, Runnable onDone) {
        this.owner = owner;
        this.onDone = onDone;
    }

    @Override
    public void accept(Object value) {
        IssueLayout owner = this.owner;
        Runnable onDone = this.onDone;
        // The cast is unchecked, so a wrong element type only fails when the collections are
        // iterated below.
        owner.setPageSets((List<IssueCollection>) value);

        HashSet<Integer> allPages = new HashSet<>();

        for (IssueCollection coll : owner.getPageSets()) {
            allPages.addAll(coll.pageNumbers);
        }

        for (Page page : owner.getPages()) {
            allPages.contains(page.number);
        }

        // A null onDone is simply skipped.
        if (onDone != null) {
            onDone.run();
        }
    }
}
