/*
 * Action run once PageSetCollectionLoader.fetch has saved its collections. It posts one event
 * telling listeners which page set to reload, chosen from the selection and the loader's page set,
 * and then always posts LoadFinishedEvent.
 */
package app.collections;

import app.pagesets.LoadAllPageSetsEvent;
import app.pagesets.LoadFinishedEvent;
import app.pagesets.LoadPageSetEvent;
import app.pagesets.LoadPageSetWithExtrasEvent;
import app.rx2.EventBus;

import java.util.Set;

import io.reactivex.functions.Action;

public final class CollectionLoadResultJob implements Action {

    public final PageSetCollectionLoader loader;
    public final Set selection;
    public final Set extras;

    public CollectionLoadResultJob(PageSetCollectionLoader loader, Set selection, Set extras) {
        this.loader = loader;
        this.selection = selection;
        this.extras = extras;
    }

    @Override
    public void run() {
        PageSetCollectionLoader loader = this.loader;
        Set selection = this.selection;
        Set extras = this.extras;

        // With no selection every page set is reloaded, even when the loader's page set is null.
        if (selection == null || selection.isEmpty()) {
            EventBus.instance.post(new LoadAllPageSetsEvent(loader.pageSet));
        } else {
            // pageIdSet is the copy of page ids taken when the loader was built; if the page set
            // covers different pages it is reloaded plainly, otherwise with the extras.
            if (loader.pageSet != null && !loader.pageSet.hasSamePages(loader.pageIdSet)) {
                EventBus.instance.post(new LoadPageSetEvent(loader.pageSet));
            } else if (loader.pageSet != null) {
                EventBus.instance.post(new LoadPageSetWithExtrasEvent(loader.pageSet, extras));
            }
        }
        // Posted on every path, including a non-empty selection with a null page set, where
        // nothing else is posted.
        EventBus.instance.post(new LoadFinishedEvent());
    }
}
