package com.evsanor.pressreader.android.core.net;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.api.RestRequestTask;
import app.download2.OfflineResourceType;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * One call to the JSON REST ("online-view") API: a path under the service's online-view base (or
 * under a given base URL), query parameters, an optional body and the HTTP method. get(), post(),
 * put() and delete() return a Single that runs it through {@link RestRequestTask} on the io
 * scheduler.
 */
public class ApiRequest {

    public final Service service;
    public final String path;
    /** The base the path is resolved against; null means the service's online-view base. */
    public final String baseUrl;
    /** The request's name in the log. */
    public final String name;

    public final Map<String, String> queryParameters = new LinkedHashMap<>();
    public String httpMethod = "GET";
    public String requestBody;
    public String contentType = "application/json; charset=UTF-8";
    /** Requests send the service's access token unless told otherwise. */
    public boolean requiresAuthorization = true;
    /** A token to send instead of asking AuthService for one. */
    public String onlineToken;
    public boolean ignoreNotFound;
    /** Set once the headers and body have been written, so a retry does not write them again. */
    public boolean executed;
    /** The failure of the last run, thrown by RestRequestTask. */
    public Exception error;

    public ApiRequest(Service service, String path) {
        this(null, service, path);
    }

    public ApiRequest(String baseUrl, Service service, String path) {
        this.baseUrl = baseUrl;
        this.service = service;
        this.path = path;
        this.name = path;
    }

    /** Adds name=value to the query; a null value is left out. */
    public ApiRequest addQueryParameter(String name, String value) {
        if (value != null) {
            queryParameters.put(name, value);
        }
        return this;
    }

    public ApiRequest addQueryParam(String name, String value) {
        return addQueryParameter(name, value);
    }

    public ApiRequest addParam(String name, String value) {
        return addQueryParameter(name, value);
    }

    public void setBodyElement(JsonElement body) {
        requestBody = body != null ? body.toString() : null;
        contentType = "application/json; charset=UTF-8";
    }

    public void setBody(JsonElement body) {
        setBodyElement(body);
    }

    public void setBody(Gson gson, Object body) {
        setBodyElement(gson.toJsonTree(body));
    }

    public void setJsonBody(Gson gson, Object body) {
        setBody(gson, body);
    }

    /** The full URL: base, path and the query parameters, URL-encoded. */
    public String buildUrl() {
        String base = baseUrl != null ? baseUrl : OfflineResourceType.onlineViewResource.resolveBaseUrl(service);
        if (TextUtils.isEmpty(base) || path == null) {
            return null;
        }
        StringBuilder url = new StringBuilder(base);
        if (!base.endsWith("/") && !path.startsWith("/")) {
            url.append('/');
        } else if (base.endsWith("/") && path.startsWith("/")) {
            url.setLength(url.length() - 1);
        }
        url.append(path);
        char separator = path.contains("?") ? '&' : '?';
        for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
            url.append(separator).append(encode(parameter.getKey())).append('=').append(encode(parameter.getValue()));
            separator = '&';
        }
        return url.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends the access token (the given one, else the service's) as a bearer token. */
    public void addAuthorization(HttpURLConnection connection) throws Exception {
        String token = !TextUtils.isEmpty(onlineToken) ? onlineToken
                : service != null ? AuthService.getAuthToken(service) : null;
        if (!TextUtils.isEmpty(token)) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
        }
    }

    private Single<JsonElement> run(String method) {
        httpMethod = method;
        return Single.fromCallable(new RestRequestTask(this)).subscribeOn(Schedulers.io());
    }

    public Single<JsonElement> get() {
        return run("GET");
    }

    public Single<JsonElement> post() {
        return run("POST");
    }

    public Single<JsonElement> put() {
        return run("PUT");
    }

    public Single<JsonElement> delete() {
        return run("DELETE");
    }

    /** Runs the request with the method already set (GET unless changed). */
    public Single<JsonElement> execute() {
        return run(httpMethod);
    }

    /** The Accept-Language value for a locale, as "en-US", or "en" when it has no country. */
    public static String getAcceptLanguage(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();
        return TextUtils.isEmpty(country) ? language : language + "-" + country;
    }

    public static String formatLocale(Locale locale) {
        return getAcceptLanguage(locale);
    }

    /** The text of an error reply, or "" when it has none. */
    public static String readErrorBody(HttpURLConnection connection) {
        InputStream stream = connection.getErrorStream();
        if (stream == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(line);
            }
        } catch (Exception e) {
            return text.toString();
        }
        return text.toString();
    }
}
