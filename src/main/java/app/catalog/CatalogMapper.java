/*
 * RxJava Function with two behaviours chosen by kind. Kind 0 pairs an incoming list with the
 * latest issues the CatalogUpdater fetches for it. Any other kind calls a Kotlin function and
 * expects a Pair back.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.auth.ArchiveOpener;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class CatalogMapper implements io.reactivex.functions.Function {
    public final Object source;

    public final int kind;

    public CatalogMapper(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                final CatalogUpdater catalogUpdater = (CatalogUpdater) source;
                List list = (List) obj;
                // Single.just keeps the original list next to the fetched result. zip waits for
                // both and hands them to ArchiveOpener, which was built around the same updater,
                // to combine them.
                return io.reactivex.Single.zip(io.reactivex.Single.just(list), catalogUpdater.fetchLatestIssues(list), new ArchiveOpener(catalogUpdater));
            default:
                // The cast makes a non-Pair result fail here with a ClassCastException.
                return (Pair) ((Function1) source).invoke(obj);
        }
    }
}
