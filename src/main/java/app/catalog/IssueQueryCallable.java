/*
 * Builds the query for the newspapers of one catalog's service and runs it when call() is invoked,
 * so the work happens on whichever thread calls it. The result is whatever the settings'
 * queryNewspapers returns for the filter.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilters;

import app.di2.AppComponent2;

import java.util.concurrent.Callable;

public final class IssueQueryCallable implements Callable {
    public final CatalogUpdater catalog;

    public IssueQueryCallable(CatalogUpdater catalogUpdater) {
        this.catalog = catalogUpdater;
    }

    public final Object call() {
        CatalogUpdater catalogUpdater = this.catalog;
        NewspaperFilter filter = NewspaperFilters.createDefault();
        // Limits the default filter to this catalog's service only.
        filter.setSingleService(catalogUpdater.service);
        // Only these seven columns are requested. Any code reading the result can rely on these
        // fields alone.
        filter.setColumns(new String[]{"cid", "date_activated", "date_latest", "expunge_version", "layout_version", "radio_disabled", "issue_version"});
        return AppComponent2.getInstance().getSettings().queryNewspapers(filter, null);
    }
}
