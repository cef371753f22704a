/*
 * RxJava Function with two mappings chosen by kind. Kind 0 asks a CatalogUpdater for the latest
 * issues of the emitted list. Any other kind looks up, from the page sets API, the collections
 * that contain a list of issue collections, then binds the answer back to that list with
 * BindFunction.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.api.PageSetsApi;
import app.article5.BindFunction;
import app.model.IssueCollection;

import java.util.HashSet;
import java.util.List;

public final class ServiceTitlesMapper implements io.reactivex.functions.Function {
    public final Object source;

    public ServiceTitlesMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public final int kind;

    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return ((CatalogUpdater) source).fetchLatestIssues((List) obj);
            default:
                final Service service = (Service) source;
                final List<IssueCollection> list = (List<IssueCollection>) obj;
                // The HashSet removes duplicate ids, so each collection id is sent only once. For
                // example, ids a, b, a become the set {a, b}.
                HashSet<String> hashSet = new HashSet<>();
                for (IssueCollection issueCollection : list) {
                    hashSet.add(issueCollection.id);
                }
                // The original list, not the id set, is handed to BindFunction, so the response
                // can be matched to the full objects.
                return new io.reactivex.internal.operators.single.SingleMap<>(PageSetsApi.getCollectionsForPageSets(service, hashSet), new BindFunction(list));
        }
    }
}
