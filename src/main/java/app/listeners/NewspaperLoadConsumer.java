/*
 * Holds two consumers in one class, chosen by kind. Kind 0 reports a layout-loading error for a
 * NewspaperView through its error reporter and logs it under the LoadLayout tag. Any other kind
 * takes a ServicePair, fetches the article collections for its service, and hands the result to a
 * CollectionCache through SwitchConsumer kind 2.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.LoggingErrorConsumer;

import app.api.ArticleCollectionsApi;
import app.collection.CollectionCache;
import app.collection.NoOpJsonConsumer;
import app.events.ServicePair;
import io.reactivex.functions.Consumer;
import logging.Logger;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import app.more.SwitchConsumer;

public final class NewspaperLoadConsumer implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object privateArg) {
        switch (kind) {
            case 0:
                NewspaperView view = (NewspaperView) target;
                Throwable error = (Throwable) privateArg;
                view.errorReporter.report(error);
                Logger.Tree logger = Logger.DEFAULT;
                logger.tag("LoadLayout");
                logger.log(error);
                return;
            default:
                CollectionCache cache = (CollectionCache) target;
                ServicePair pair = (ServicePair) privateArg;
                // No disposable is stored for this request, so it is not cancelled with any owner;
                // the final value goes to a no-op consumer and errors are only logged.
                new SingleDoOnSuccess<>(ArticleCollectionsApi.getCollections(pair.getService()), new SwitchConsumer(cache, 2)).subscribe(new ConsumerSingleObserver<>(NoOpJsonConsumer.INSTANCE, LoggingErrorConsumer.INSTANCE));
                return;
        }
    }

    public NewspaperLoadConsumer(Object object, int n) {
        this.kind = n;
        this.target = object;
    }
}
