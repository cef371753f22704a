/*
 * Requests the images base URL with a get-images-url NdRequest and returns it as a string. A
 * ResultListener bound to the holder is attached to the response's images-url element. call
 * returns whatever the holder holds afterwards, and the holder starts with a built-in default.
 */
package app.api;

import com.evsanor.pressreader.android.core.Service;

import app.library2.ResultListener;
import app.ui4.Holder;

import java.util.concurrent.Callable;

public final class ImagesUrlFetcher implements Callable {
    public final Service service;

    public ImagesUrlFetcher(Service service) {
        this.service = service;
    }

    @Override
    public final Object call() {
        Service service = this.service;
        // A missing service fails before any request is built.
        if (service == null) {
            throw new IllegalArgumentException("Service is null");
        }
        Holder holder = new Holder<>("https://cdn-res.newsstand.example/res/en-us/g3/t259784075/images/");
        NdRequest ndRequest = new NdRequest("get-images-url", false);
        ndRequest.responseElement.getChild("images-url").setEndTextElementListener(new ResultListener(holder, 1));
        ndRequest.sendRequestDefault(service, null);
        return (String) holder.value;
    }
}
