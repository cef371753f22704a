package app.api;

import app.di2.AppComponent;
import app.library2.TextValueListener;

/**
 * Asks the current server for the delivery queue host. The "host" element's text goes to the owner
 * through TextValueListener.
 */
public final class DeliveryQueueTask implements io.reactivex.functions.Action {

    public final SecureHostResolver owner;

    public DeliveryQueueTask(SecureHostResolver owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final SecureHostResolver owner = this.owner;

        // The first %s takes the host literal, including its trailing space, and the second takes
        // the current server path.
        String url = String.format("https://%s/%s/DeliveryQueue.ashx", "queue.host.example "
                , NdRequest.serverUrls.get(NdRequest.currentServer));

        NdRequest request = new NdRequest("dq-discovery", false);
        request.includeService = false;
        request.responseElement.getChild("host").setEndTextElementListener(
                new TextValueListener(owner, 1));

        // A failed request is only logged and is not rethrown to the caller.
        try {
            com.evsanor.pressreader.android.core.Service service = AppComponent.getInstance().getServiceManager().getDefault();
            request.sendRequestDefault(service, url);
        } catch (Exception e) {
            timber.log.Timber.e(e);
        }
    }
}
