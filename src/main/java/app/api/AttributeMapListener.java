/*
 * Copies every attribute of each started XML element into a shared map keyed by local name, so a
 * repeated name, within one element or across elements, overwrites the earlier value.
 */
package app.api;

import android.sax.StartElementListener;

import java.util.HashMap;

import org.xml.sax.Attributes;

public final class AttributeMapListener implements StartElementListener {
    public final HashMap<String, String> attributes;

    public AttributeMapListener(HashMap<String, String> attributes) {
        this.attributes = attributes;
    }

    @Override
    public final void start(Attributes attrs) {
        HashMap<String, String> attrMap = this.attributes;
        for (int i = 0; i < attrs.getLength(); i++) {
            attrMap.put(attrs.getLocalName(i), attrs.getValue(i));
        }
    }
}
