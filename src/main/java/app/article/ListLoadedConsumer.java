package app.article;

import com.evsanor.pressreader.android.core.ServiceReachability;

import java.util.List;

public final class ListLoadedConsumer implements ServiceReachability.Consumer {

    public final TranslationController presenter;

    public ListLoadedConsumer(TranslationController translationController) {
        this.presenter = translationController;
    }

    @Override // com.evsanor.pressreader.android.core.ServiceReachability.Consumer
    public final void accept(Object obj) {
        List items = (List) obj;
        // The loaded list is not inspected; any delivery just triggers a refresh.
        this.presenter.refresh();
    }
}
