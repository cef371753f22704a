/*
 * Sends a manage-gifted-access NdRequest carrying the body wrapped in a jwt element, then returns
 * the same callback it was given. The response's error text is routed to the callback through a
 * TextListener. The service is looked up from the app component when call runs, not when the task
 * is built.
 */
package app.api;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import java.util.Objects;
import java.util.concurrent.Callable;

import app.auth.TextListener;
import app.di2.AppComponent2;

public final class ManageGiftedAccessTask implements Callable {

    public final GiftAllocator.GiftAllocationCallback callback;

    public final String body;

    public final String tagName;

    public ManageGiftedAccessTask(GiftAllocator.GiftAllocationCallback callback, String body) {

        this.callback = callback;
        this.tagName = "jwt";
        this.body = body;
    }

    @Override
    public final Object call() {

        GiftAllocator.GiftAllocationCallback callback = this.callback;
        String tagName = this.tagName;
        String body = this.body;
        // A null callback throws NullPointerException before anything is sent.
        Objects.requireNonNull(callback);

        NdRequest request = new NdRequest("manage-gifted-access", false);
        // With body abc the extra XML is <jwt>abc</jwt>, since the body is inserted as is.
        request.extraXml = "<" + tagName + ">" + body + "</" + tagName + ">";
        Element child = request.responseElement.getChild("error");
        child.setEndTextElementListener(new TextListener(callback, 2));
        Service service = AppComponent2.getInstance().getServiceManager().getService();
        request.sendRequestDefault(service, null);

        return callback;
    }
}
