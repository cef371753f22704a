/*
 * Asks the server which service names match a set of credentials by sending a universal-register
 * request with listeners on the service-name elements. At each start tag, AttributeReader puts the
 * display name into a shared Holder. At the end tag, ServiceNameMapper pairs that display name
 * with the element text. The collected map is then returned as null, as is, or sorted by display
 * name.
 */
package app.auth;

import android.sax.Element;

import app.api.NdRequest;

import app.ui4.Holder;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.Callable;

public final class ServiceNamesTask implements Callable {

    public final AuthorizationController controller;
    public final String email;
    public final String password;
    public final String country;

    public ServiceNamesTask(AuthorizationController controller, String email, String password, String country) {
        this.controller = controller;
        this.email = email;
        this.password = password;
        this.country = country;
    }

    @Override 
    public final Object call() {
        String em = email;
        String pw = password;
        String ctry = country;
        ServiceRegistrar rep = controller.getServiceRegistrar();
        String url = controller.getUrl();

        HashMap mapping = new HashMap(1);
        NdRequest req = new NdRequest("universal-register", false);
        req.includeService = false;
        req.extraXml = rep.buildAuthXml(em, pw, ctry, "") + "<resend-issues>0</resend-issues>";

        Holder serverName = new Holder();
        Element element = req.responseElement.getChild("service-name");
        // SAX calls the start listener before the end listener for each element, so the holder
        // always carries the display name of the element whose text is being read.
        element.setStartElementListener(new AttributeReader(serverName, 0));
        element.setEndTextElementListener(new ServiceNameMapper(mapping, serverName));
        // The listeners fill the mapping as a side effect of parsing this response.
        req.sendRequestDefault(null, url);

        Object result;
        // No names gives null rather than an empty map, so callers must check for null.
        if (mapping.isEmpty()) {
            result = null;
        } else if (mapping.size() == 1) {
            result = mapping;
        } else {
            // Entries are sorted by display name, ignoring case, into a LinkedHashMap that keeps
            // that order: values "Zeta" and "alpha" come out as alpha, then Zeta.
            LinkedList entries = new LinkedList(mapping.entrySet());
            Collections.sort(entries, NameComparator.INSTANCE);
            LinkedHashMap sorted = new LinkedHashMap();
            Iterator it = entries.iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry)it.next();
                sorted.put((String)entry.getKey(), (String)entry.getValue());
            }
            result = sorted;
        }
        return result;
    }
}
