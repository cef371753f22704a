/*
 * Loads base URLs from a get-base-urls XML reply and feeds them into a registry of offline
 * resource types keyed by resource name. A network attempt tries services in preference order and
 * stops at the first one whose request completes without throwing. Whether or not the network was
 * tried, a failed network pass falls back to the bundled XML file. Both paths share parseBaseUrls,
 * which attaches the same two listeners to a response element, and those listeners share one
 * holder for the current service.
 */
package app.api;

import android.content.Context;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import app.di2.AppComponent2;
import app.download2.OfflineResourceType;
import app.ui4.Holder;
import app.ui4.NetworkUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceReachability;

import logging.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage.ServiceStorage;
import zip.StreamUtils;

public final class BaseUrlLoader {
    /**
     * Uses a private registry holding only an online-view entry, so the request leaves the shared
     * static registry untouched and the result is read from that single entry.
     */
    public static String fetchBaseUrl(Service service) {
        OfflineResourceType.OnlineViewResourceType onlineViewResourceType = new OfflineResourceType.OnlineViewResourceType();
        HashMap<String, OfflineResourceType> registry = new HashMap<>();
        registry.put(onlineViewResourceType.resourceName, onlineViewResourceType);

        NdRequest ndRequest = new NdRequest("get-base-urls", false);
        ndRequest.useCache = false;
        // The listeners are attached to the request's response element before the request is sent,
        // so they are in place when the reply is read.
        parseBaseUrls(registry, ndRequest.responseElement);
        ndRequest.sendRequestDefault(service, null);
        return onlineViewResourceType.peekEntry();
    }

    /**
     * Returns true only when a network request completed. It returns false after the bundled-file
     * fallback, and throws instead when every network attempt failed.
     */
    public static boolean loadBaseUrls(Context context, boolean onlyLocal) {
        InputStream inputStream = null;
        Throwable networkException = null;

        if (!onlyLocal && NetworkUtils.isNetworkConnected()) {
            List<Service> services = AppComponent2.getInstance().getServiceReachability().getReachable(true);
            // When no service is currently reachable, every known service is tried instead,
            // ordered by preference with the default service passed as the reference.
            if (services.isEmpty()) {
                ServiceReachability serviceReachability = AppComponent2.getInstance().getServiceReachability();
                services = new ArrayList<>(AppComponent2.getInstance().getServiceManager().getAll());
                serviceReachability.sortByPreference(services, AppComponent2.getInstance().getServiceManager().getDefault());
            }
            // The first service that answers wins
            for (Service service : services) {
                try {
                    NdRequest ndRequest = new NdRequest("get-base-urls", false);
                    ndRequest.useCache = false;
                    parseBaseUrls(OfflineResourceType.registry, ndRequest.responseElement);

                    ndRequest.sendRequestDefault(service, null);
                    OfflineResourceType onlineViewResource = OfflineResourceType.onlineViewResource;
                    String url;
                    if (onlineViewResource == null) {
                        url = null;
                    } else {
                        url = onlineViewResource.peekEntry();
                    }
                    // The service's login is replaced and saved only when the online-view URL is
                    // non-empty and differs, so an unchanged URL causes no write.
                    if (!TextUtils.isEmpty(url) && !url.equals(service.login)) {
                        service.login = url;
                        ServiceStorage.save(service);
                    }
                    return true;
                } catch (Throwable e) {
                    // Only the most recent failure is kept; earlier ones are logged and then
                    // overwritten by the next attempt.
                    networkException = e;
                    Logger.log(e);
                }
            }
        }

        // Fall back to the base URLs bundled with the app
        try {
            // This point is reached when onlyLocal is set, when there is no connection, or when
            // every service failed. A parse error here is logged and swallowed.
            inputStream = context.getAssets().open("resources/get-base-urls.xml");
            RootElement response = new RootElement("nd");
            parseBaseUrls(OfflineResourceType.registry, response.getChild("response"));

            Xml.parse(inputStream, Xml.Encoding.UTF_8, response.getContentHandler());
        } catch (Throwable e) {
            Logger.log(e);
        } finally {
            StreamUtils.close(inputStream);
        }

        // The bundled values have already been applied before the last network error is rethrown,
        // so callers that catch it still have fallback URLs.
        if (networkException != null) {
            throw new RuntimeException(networkException);
        }

        return false;
    }

    /**
     * The response element must not have been parsed yet. A start listener on each service child
     * records context in the holder, and a text listener on its url child uses that holder
     * together with the registry.
     */
    public static void parseBaseUrls(Map<String, OfflineResourceType> registry, Element response) {
        Holder<String> serviceRef = new Holder<>();
        Element serviceElement = response.getChild("service");
        serviceElement.setStartElementListener(new BaseUrlServiceListener(serviceRef, registry));
        serviceElement.getChild("url").setEndTextElementListener(new BaseUrlTextListener(serviceRef, registry));
    }
}
