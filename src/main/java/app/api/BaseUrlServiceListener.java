package app.api;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import java.util.Map;

import app.download2.OfflineResourceType;
import app.ui4.Holder;

/**
 * At each &lt;service&gt; of a base-URL answer: keeps its name for the &lt;url&gt; children and
 * clears the old URLs of the resource registered under that name.
 */
public final class BaseUrlServiceListener implements StartElementListener {

    public final Holder<String> serviceRef;
    public final Map<String, OfflineResourceType> registry;

    public BaseUrlServiceListener(Holder<String> serviceRef, Map<String, OfflineResourceType> registry) {
        this.serviceRef = serviceRef;
        this.registry = registry;
    }

    @Override
    public void start(Attributes attributes) {
        serviceRef.value = attributes.getValue("name");
        OfflineResourceType type = serviceRef.value == null ? null : registry.get(serviceRef.value);
        if (type != null) {
            synchronized (type.entries) {
                type.entries.clear();
            }
        }
    }
}
