package app.api;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import java.util.Map;

import app.download2.OfflineResourceType;
import app.ui4.Holder;

/**
 * Adds the text of a &lt;url&gt; to the resource of the enclosing &lt;service&gt;.
 */
public final class BaseUrlTextListener implements EndTextElementListener {

    public final Holder<String> serviceRef;
    public final Map<String, OfflineResourceType> registry;

    public BaseUrlTextListener(Holder<String> serviceRef, Map<String, OfflineResourceType> registry) {
        this.serviceRef = serviceRef;
        this.registry = registry;
    }

    @Override
    public void end(String body) {
        OfflineResourceType type = serviceRef.value == null ? null : registry.get(serviceRef.value);
        if (type != null && !TextUtils.isEmpty(body)) {
            synchronized (type.entries) {
                type.entries.add(body.trim());
            }
        }
    }
}
