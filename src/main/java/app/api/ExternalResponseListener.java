/*
 * Stores the "response" attribute of each started element under the key
 * "external-service-response", so a missing attribute stores null and a later element overwrites
 * an earlier value.
 */
package app.api;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class ExternalResponseListener implements StartElementListener {
    public final HashMap<String, String> xmlAttrs;

    public ExternalResponseListener(HashMap<String, String> xmlAttrs) {
        this.xmlAttrs = xmlAttrs;
    }

    @Override
    public final void start(Attributes attrs) {
        xmlAttrs.put("external-service-response", attrs.getValue("response"));
    }
}
