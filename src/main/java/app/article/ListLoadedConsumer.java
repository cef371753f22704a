/*
 * Passes ServiceReachability updates to a TranslationController, which is asked to sync its state
 * whenever the listener reports a service list.
 */
package app.article;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.List;

public final class ListLoadedConsumer implements ServiceReachability.Listener {

    public final TranslationController presenter;

    public ListLoadedConsumer(TranslationController translationController) {
        this.presenter = translationController;
    }

    @Override // com.evsanor.pressreader.android.core.ServiceReachability.Listener
    public final void accept(List<? extends Service> items) {
        // The reported list is never read, so any report triggers a full sync, even an empty list.
        this.presenter.syncState();
    }
}
