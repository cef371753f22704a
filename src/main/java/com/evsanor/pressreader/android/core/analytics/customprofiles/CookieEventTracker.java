/*
 * Reports an event by sending a request to the tracking code, which is used as a URL, and carries
 * cookies between such requests. Cookies from successful responses go into one static store shared
 * by every instance, and all of them are sent with later requests whatever the host.
 */
package com.evsanor.pressreader.android.core.analytics.customprofiles;

import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import logging.Logger;

public final class CookieEventTracker implements EventTracker {
    public static CookieManager cookieManager = new CookieManager();

    @Override
    public void track(String trackingCode) {
        HttpURLConnection httpURLConnection = null;
        try {
            URL urlForGetRequest = new URL(trackingCode);
            httpURLConnection = (HttpURLConnection) urlForGetRequest.openConnection();
            if (!cookieManager.getCookieStore().getCookies().isEmpty()) {
                // Cookies are joined with ";" using each HttpCookie's string form, e.g. a=1;b=2.
                httpURLConnection.setRequestProperty("Cookie", TextUtils.join(";", cookieManager.getCookieStore().getCookies()));
            }
            httpURLConnection.connect();
            // Set-Cookie headers are read only from 2xx responses; all other responses are
            // ignored.
            if (httpURLConnection.getResponseCode() >= 200 && httpURLConnection.getResponseCode() < 300) {
                List<String> cookiesHeader = httpURLConnection.getHeaderFields().get("Set-Cookie");
                if (cookiesHeader != null) {
                    for (String cookieHeader : cookiesHeader) {
                        try {
                            // Only the first cookie parsed from each header is kept, and it is
                            // stored with a null URI; a header that cannot be parsed is logged and
                            // skipped.
                            cookieManager.getCookieStore().add(null, HttpCookie.parse(cookieHeader).get(0));
                        } catch (IllegalArgumentException e) {
                            Logger.error(e);
                        }
                    }
                }
            }
        } catch (IOException e) {
            // Bad URLs and network failures are logged rather than thrown, and finally disconnects
            // in every case.
            Logger.error(e);
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
