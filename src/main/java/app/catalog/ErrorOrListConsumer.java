/*
 * RxJava Consumer with two uses chosen by kind. Kind 0 saves an emitted issue list into a
 * CatalogUpdater. Any other kind treats the value as an error on a comments view.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

import java.util.List;

public final class ErrorOrListConsumer implements io.reactivex.functions.Consumer {
    public final int kind;

    public final Object target;

    public ErrorOrListConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void accept(Object o) {
        switch (kind) {
            case 0:
                ((CatalogUpdater) target).saveIssues((List) o);
                return;
            default:
                // The error is logged before the progress indicator is dismissed, so the view does
                // not stay in a loading state after a failure.
                BaseCommentsThreadView baseCommentsThreadView = (BaseCommentsThreadView) target;
                timber.log.Timber.e((Throwable) o);
                baseCommentsThreadView.dismissProgress();
                return;
        }
    }
}
