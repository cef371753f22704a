/*
 * CollectionLoader for a set of pages in an issue. It compares a choice of collections with the
 * page set's items and saves it through one of three request chains, depending on whether a page
 * set exists and covers the same pages. Every chain ends with CollectionLoadResultJob posting
 * reload events.
 */
package app.collections;

import app.api.ArticleCollectionsApi;
import app.api.LayoutRefreshAction;
import app.api.PageSetCollectionsUpdater;
import app.api.PageSetRefresher;
import app.api.PageSetsApi;
import app.article5.Issue;
import app.article5.IssueLayout;
import app.collections.ui.CollectionsAdapter;
import app.core.AppInstance;
import app.di2.AppComponent2;
import app.library2.LibraryItem;
import json.JsonUtils;
import app.model.IssueCollection;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.internal.operators.completable.CompletableFromSingle;

public final class PageSetCollectionLoader extends CollectionLoader {

    public Issue issue;
    /**
     * Snapshot of pageIds taken at construction, which CollectionLoadResultJob compares the page
     * set against.
     */
    public HashSet pageIdSet;
    public Set<Integer> pageIds;
    public IssueCollection pageSet;

    public PageSetCollectionLoader(Service service, Issue issue, Set<Integer> pageIds, IssueCollection pageSet, JsonElement json, Set<String> ids) {
        // Fails fast if the application instance is not ready, before injection fills in the
        // repository.
        Objects.requireNonNull(AppInstance.get());
        AppComponent2.getInstance().inject(this);
        this.service = service;
        this.issue = issue;
        this.pageIdSet = new HashSet<>(pageIds);
        this.pageIds = pageIds;
        this.pageSet = pageSet;
        this.cachedJson = json;
        this.ids = ids;
    }

    @Override
    public boolean usesPages() {
        // Pages are used only when at least one page id was given.
        return !pageIds.isEmpty();
    }

    @Override
    public CollectionsAdapter createResult(List<Collection> collections) {
        // Sharing is allowed when the page set has no owner or the current user owns it.
        return new CollectionsAdapter(collections, issue, pageIds, pageSet, pageSet == null || pageSet.ownerAccountNumber == null || pageSet.ownerAccountNumber.equals(service.userInfo.enAccountNumber));
    }

    @Override
    public boolean isUpToDate(Set<Collection> collections) {
        // pageSet is dereferenced directly, so it must be non-null here. With item ids {a,b},
        // choosing {a,b} gives true, while choosing {a} fails the size check.
        if (pageSet.hasSamePages(pageIds)) {
            Set<String> ids = Collection.collectionIds(collections);
            return pageSet.itemIds.size() == ids.size() && pageSet.itemIds.containsAll(ids);
        }
        return false;
    }

    @Override
    public Completable fetch(Set<Collection> collections) {
        Set<String> ids = Collection.collectionIds(collections);
        Service service = this.service;
        Issue issue = this.issue;
        Set<Integer> pageIds = this.pageIds;
        IssueCollection pageSet = this.pageSet;
        JsonObject collectionsJson = ArticleCollectionsApi.buildCollectionsBody(ids);
        // A null issue leaves no document, which skips the layout fallback below.
        LibraryItem document = issue != null ? issue.getDocument() : null;

        // Fall back to the page set of the issue layout that covers these pages
        if (pageSet == null && document != null) {
            IssueLayout layout = document.articleIndex;
            // The fallback is held only in this local; the pageSet field keeps its original value,
            // and CollectionLoadResultJob reads the field.
            pageSet = layout != null ? layout.findPageSet(pageIds) : null;
        }

        Completable result;
        // No page set at all: create one on the server for these pages, post the collections to
        // it, then refresh the document. issue must be non-null on this branch.
        if (pageSet == null) {
            result = Completable.fromSingle(PageSetsApi.createPageSet(service, issue.getIssueId(), pageIds)
                            .flatMap(new PageSetCollectionsUpdater(service, collectionsJson)))
                    .andThen(Completable.fromAction(new PageSetRefresher(document)));
        } else if (pageSet.hasSamePages(pageIds)) {
            // Same pages: only the collections are posted; an empty choice also triggers a layout
            // refresh.
            result = Completable.fromSingle(PageSetsApi.postCollections(pageSet.id, service, collectionsJson));
            if (ids.isEmpty()) {
                result = result.andThen(Completable.fromAction(new LayoutRefreshAction(document, 0)));
            }
        } else {
            // Pages differ: the page list is posted first, so the page set covers the new pages
            // before the collections are posted and the document is refreshed.
            ApiRequest request = new ApiRequest(service, String.format("v1/pagesets/%s", pageSet.id));
            JsonUtils.Builder builder = new JsonUtils.Builder();
            builder.object.add("pages", JsonUtils.toJsonArray(pageIds));
            request.setBody(builder.object);
            Single pagesUpdate = request.post();
            result = new CompletableFromSingle<>(pagesUpdate)
                    .andThen(Completable.fromSingle(PageSetsApi.postCollections(pageSet.id, service, collectionsJson)))
                    .andThen(Completable.fromAction(new PageSetRefresher(document, pageSet, pageIds)));
        }
        // andThen runs the result job only if the chain completes, so an error anywhere skips the
        // reload and LoadFinished events.
        return result.andThen(Completable.fromAction(new CollectionLoadResultJob(this, collections, ids)));
    }
}
