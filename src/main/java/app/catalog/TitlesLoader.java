/*
 * Callable that runs one blocking request when call() is invoked, and kind picks which. Kind 0
 * sends a "get-titles" request for a CategoryLoader's service and returns the raw current
 * response. Any other kind sends "get-user-bundles-titles" for a service and returns the list
 * filled while the response is parsed.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.Service;

import app.analytics3.TextCollector;
import app.api.NdRequest;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class TitlesLoader implements Callable {
    public final int kind;

    public final Object source;

    public TitlesLoader(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public final Object call() {
        switch (kind) {
            case 0:
                CategoryLoader categoryLoader = (CategoryLoader) source;
                NdRequest request = new NdRequest("get-titles", true);
                // The request is sent on the calling thread, so call() blocks until the response
                // has been read.
                request.sendRequestDefault(categoryLoader.service, null);
                return request.currentResponse;
            default:
                final Service service = (Service) source;
                final ArrayList arrayList = new ArrayList<>();
                NdRequest ndRequest = new NdRequest("get-user-bundles-titles", false);
                // The listener on titles/cid is attached before the request is sent, so it is in
                // place when the response is parsed. It writes into the same list that is
                // returned.
                ndRequest.responseElement.getChild("titles").getChild("cid").setEndTextElementListener(new TextCollector(arrayList, 1));
                ndRequest.sendRequestDefault(service, null);
                return arrayList;
        }
    }
}
