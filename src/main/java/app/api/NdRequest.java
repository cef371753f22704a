/*
 * Builds XML "nd" requests, POSTs them to a resolved server and reads the replies into either an
 * XmlNode tree or android.sax listeners, which record the error code, error message, queued server
 * commands and device data on the instance. The static resolver, server URL map, current server
 * name and pending-command queue are shared by every request. sendRequest is the main path: it
 * checks the network and service, picks a URL, writes getRequestTemplate() filled with the request
 * type and buildServiceXml(), and parses the reply. It then updates the service, turns error codes
 * into bus events or exceptions, and runs at most one queued catalog reload. Static helpers handle
 * plain GET downloads and SAX parsing of remote XML.
 */
package app.api;

import android.net.TrafficStats;
import android.sax.Element;
import android.sax.RootElement;
import android.text.TextUtils;
import android.util.Xml;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;

import app.rx2.EventBus;
import app.catalog.CatalogCache;
import app.catalog.Language;
import app.config2.AppConfig;
import app.di2.AppComponent2;
import display.DisplayUtils;
import app.events.ServiceIdentity;
import app.events.ServiceReference;
import app.listeners.FlagHolder;
import zip.StreamUtils;
import app.auth.CodeTextListener;
import app.auth.ListenerText;
import app.auth.TextValueSetter;
import logging.Logger;
import delivery.DeliveryQueueServer;
import app.ui4.Holder;
import app.ui4.NetworkUtils;
import xml.XmlNode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Locale;

import javax.net.ssl.SSLException;

import org.xml.sax.ContentHandler;

public final class NdRequest {
    /**
     * Chosen once, when the class loads, from FlagHolder.flag; getServerUrl waits on this object's
     * monitor and canSwitchServer asks it to move to another server.
     */
    public static final DeliveryQueueServer serverResolver = FlagHolder.flag.get() ? new LocalDeliveryQueue() : new SecureHostResolver();
    /**
     * Maps server names to URLs; currentServer is the key looked up here when no service URL is
     * given.
     */
    public static final HashMap<String, String> serverUrls = new HashMap();
    public static String currentServer;
    /**
     * Commands sent by the server are queued here across requests; every access below locks on the
     * list itself.
     */
    public static final LinkedList<Command> pendingCommands = new LinkedList();
    public static Boolean isInstantApp = null;
    /**
     * Passed to DeviceLimitException together with devices when the reply has error code 201 or
     * 202.
     */
    public String deviceLimitInfo = null;
    public ArrayList<AccountDevice> devices = new ArrayList();
    /**
     * Zero means success: parseResponse only sets this when the reply has an error-code element,
     * and sendRequest treats any other value as an error.
     */
    public int errorCode;
    public String errorMessage;
    public String extraXml = "";
    public boolean includeClientInfo = true;
    public boolean includeService = true;
    public boolean useCache;
    public XmlNode currentResponse;
    public Element responseElement;
    public RootElement rootElement;
    public String requestType;
    public XmlNode responseTree;
    public boolean usesTreeParser;

    public NdRequest(String requestType, boolean usesTreeParser) {
        if (isInstantApp) {
            throw new RuntimeException("Not supported for instant apps");
        }

        if (TextUtils.isEmpty(requestType)) {
            throw new NullPointerException();
        }

        this.requestType = requestType;

        this.usesTreeParser = usesTreeParser;
        // Tree mode only needs an empty XmlNode to parse into, so none of the SAX listeners below
        // are built.
        if (usesTreeParser) {
            this.responseTree = new XmlNode();
            return;
        }

        this.rootElement = new RootElement("nd");

        Element commandElement = this.rootElement.getChild("command");
        // One holder is shared by both command listeners, so the name seen at a command's start
        // element is available when its data text ends.
        Holder<String> currentCommandName = new Holder<String>();

        commandElement.setStartElementListener(new NamedElementListener(currentCommandName));
        commandElement.getChild("data").setEndTextElementListener(new CodeTextListener(currentCommandName, 2));

        this.responseElement = rootElement.getChild("response");

        this.responseElement.setStartElementListener(new RequestResetListener(this));

        this.responseElement.getChild("error-code").setEndTextElementListener(new ListenerText(this, 1));

        this.responseElement.getChild("error-message").setEndTextElementListener(new TextValueSetter(this, 1));

        Element userActivationsElement = this.responseElement.getChild("user-activations");
        userActivationsElement.getChild("activation").setStartElementListener(new AccountDeviceListener(this));
        userActivationsElement.getChild("user-name").setTextElementListener(new TextContentListener(this));
    }

    /**
     * Only prepares a GET with redirects on and 30-second connect and read timeouts; no network
     * traffic happens until a caller reads the response.
     */
    public static HttpURLConnection openConnection2(String requestUrl) throws MalformedURLException, ProtocolException {
        try {
            URL url = new URL(requestUrl);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setConnectTimeout(30000);
            httpURLConnection.setReadTimeout(30000);
            httpURLConnection.setRequestMethod("GET");
            return httpURLConnection;
        } catch (Throwable undeclared) {
            // url.openConnection() can throw an IOException that this method does not declare, so
            // it is passed through unchanged with sneakyThrow.
            throw sneakyThrow(undeclared);
        }
    }

    public static boolean downloadContent(Service service, String url, File file) {
        boolean downloadSuccess = false;
        HttpURLConnection con = null;
        InputStream in = null;
        try {
            con = openConnection2(url);
            // Only HTTP 200 counts as success; any other status leaves downloadSuccess false, so
            // the finally block deletes the target file.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                in = con.getInputStream();
                StreamUtils.copyToFile(in, file.getAbsolutePath());
                if (service != null) {
                    service.lastAccessTime = System.currentTimeMillis();
                }
                downloadSuccess = true;
            }
        } catch (Throwable ex) {
            Logger.tree.tag("HttpRequestHelper");
            Logger.tree.error(ex, "downloadContent failed from " + url);
        } finally {
            // Deleting on every failure, exceptions included, means a half-written file is never
            // left at the target path.
            if (!downloadSuccess) {
                file.delete();
            }
            StreamUtils.closeQuietly(in);
            if (con != null) {
                con.disconnect();
            }
        }
        return downloadSuccess;
    }

    /**
     * Errors raised while reading or parsing are logged here and not thrown, so the caller sees
     * only what the handler received before the failure. Errors from openConnection2 still reach
     * the caller.
     */
    public static void parseFromUrl(final String urlString, ContentHandler contentHandler) throws MalformedURLException, ProtocolException {
        HttpURLConnection con = openConnection2(urlString);
        InputStream in = null;

        try {
            in = con.getInputStream();
            // In debug mode the whole body is buffered so it can be logged before parsing.
            // readLine drops line breaks, so the logged and parsed text is the lines joined
            // together.
            if (AppComponent2.getInstance().getTokenProvider().isDebugMode()) {
                InputStreamReader instreamReader = new InputStreamReader(in);
                BufferedReader reader = new BufferedReader(instreamReader);
                StringBuilder fullStr = new StringBuilder();
                String inputStr = null;
                while ((inputStr = reader.readLine()) != null) {
                    fullStr.append(inputStr);
                }
                String xml = fullStr.toString();
                Logger.tree.tag("HttpRequestHelper");
                Logger.tree.debug(urlString + "->\n" + xml);
                Xml.parse(xml, contentHandler);
            } else {
                Xml.parse(in, Xml.Encoding.UTF_8, contentHandler);
            }
        } catch (Exception e) {
            Logger.tree.tag("HttpRequestHelper");
            Logger.tree.error(e, "getContent failed from " + urlString);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.report(e);
                }
            }
            con.disconnect();
        }
    }

    public static String getServerUrl(Service service) {
        // A service that has its own URL bypasses the shared resolver entirely.
        if (service != null && !TextUtils.isEmpty(service.url)) {
            return service.url;
        }
        // Wait until the resolver has finished its work
        synchronized (serverResolver) {
            // The loop re-checks isRunning after each wake-up or 60-second timeout, so it only
            // exits once the resolver reports it has stopped, however long that takes.
            while (serverResolver.isRunning()) {
                try {
                    serverResolver.wait(60000);
                } catch (InterruptedException e) {
                    Logger.report(e);
                }
            }
        }
        return serverResolver.transform(serverUrls.get(currentServer));
    }

    public static String[] getServerNames() {
        HashMap<String, String> servers = serverUrls;
        // Order follows HashMap iteration, not the order in which servers were added.
        String[] result = new String[servers.size()];
        int i = 0;
        for (String str : servers.keySet()) {
            result[i] = str;
            i++;
        }
        return result;
    }

    public final String buildServiceXml(Service service) {
        // With no service section the body is just extraXml, which may be empty.
        if (!includeService || service == null) {
            return extraXml;
        }
        // User name and service name are HTML-encoded, the activation number is inserted as is,
        // and the client number is the device id hash. Any extraXml follows the closing
        // authentication tag.
        String xml = String.format(Locale.US,
                "<service-name>%s</service-name><authentication><user-name>%s</user-name><activation-number>%s</activation-number><client-number>%d</client-number>%s</authentication>",
                encodeValue(service.getName()), encodeValue(service.host), service.path,
                AppComponent2.getInstance().deviceIdentifier.getIdHash(), "");
        xml += extraXml;
        return xml;
    }

    public final String encodeValue(String str) {
        // Null and empty strings are returned unchanged; anything else has XML-special characters
        // such as & and < escaped.
        if (!TextUtils.isEmpty(str)) {
            return TextUtils.htmlEncode(str);
        }
        return str;
    }

    public final String getRequestTemplate() {
        String defaultServiceName = AppComponent2.getInstance().deviceIdentifier.getServiceName();

        AppConfig.AppMode uiMode = AppComponent2.getInstance().getAppConfiguration().mode;

        String requestTemplate;
        if (includeClientInfo) {
            // The doubled %%s survives the format call below as a single %s. That leaves two slots
            // for sendRequest's second format: for example, type "get-titles" and the service XML
            // end up as <request id='0' type='get-titles'>...</request>.
            requestTemplate = "<?xml version='1.0' encoding='UTF-8'?>"
                    + "<nd version='1.0'>"
                    + "<client-info>"
                    + "<software>PRAndroid</software>"
                    + "<version>%s</version>"
                    + "<app-version>%s</app-version>"
                    + "<client-type>PC</client-type>"
                    + "<client-subtype>%s</client-subtype>"
                    + "<system-manufacturer>%s</system-manufacturer>"
                    + "<system-model>%s</system-model>"
                    + "<system-platform>%s</system-platform>"
                    + "<installkey1>%s</installkey1>"
                    + "<client-locale-language>%s</client-locale-language>"
                    + "<client-locale-country>%s</client-locale-country>"
                    + "<client-locale-variant>%s</client-locale-variant>"
                    + "<application-id>%s</application-id>"
                    + "<default-service-name>%s</default-service-name>"
                    + "<device-token>%s</device-token>"
                    + "</client-info>"
                    + "<request id='0' type='%%s'>%%s</request>"
                    + "</nd>";
            requestTemplate = String.format(requestTemplate,
                    encodeValue(uiMode.sdkMode ? AppComponent2.getInstance().deviceIdentifier.getLibraryVersion() : AppComponent2.getInstance().deviceIdentifier.getVersionName()),
                    encodeValue(AppComponent2.getInstance().deviceIdentifier.getVersionName()),
                    encodeValue(DisplayUtils.isTablet() ? "AndroidTablet" : "AndroidPhone"),
                    encodeValue(AppComponent2.getInstance().deviceIdentifier.getManufacturer()),
                    encodeValue(AppComponent2.getInstance().deviceIdentifier.getModel()),
                    encodeValue(AppComponent2.getInstance().deviceIdentifier.getOsVersion()),
                    encodeValue(AppComponent2.getInstance().deviceIdentifier.getDeviceId()),
                    encodeValue(Language.normalizeCode(Locale.getDefault().getLanguage())),
                    encodeValue(Locale.getDefault().getCountry()),
                    encodeValue(Locale.getDefault().getVariant()),
                    encodeValue(AppComponent2.getInstance().appContext.getPackageName()),
                    encodeValue(defaultServiceName),
                    encodeValue(AppComponent2.getInstance().getTokenProvider().getPushId()));
        } else {
            // Without client info there is nothing to fill in yet, so this string keeps plain %s
            // slots for sendRequest.
            requestTemplate = "<?xml version='1.0' encoding='UTF-8'?>"
                    + "<nd version='1.0'>"
                    + "<request id='0' type='%s'>%s</request>"
                    + "</nd>";
        }
        return requestTemplate;
    }

    public final void processReloadCommands(Service service) {
        ArrayList<Command> pendingCommandsCopy;
        synchronized (pendingCommands) {
            // A snapshot is iterated so the lock is not held while the catalog update below runs.
            pendingCommandsCopy = new ArrayList(pendingCommands);
        }
        for (Command cmd : pendingCommandsCopy) {
            // Only the first ReloadCatalog command is removed and acted on per call; later ones
            // and all other command types stay queued.
            if (Command.ActionType.ReloadCatalog.equals(cmd.type)) {
                synchronized (pendingCommands) {
                    pendingCommands.remove(cmd);
                }
                CatalogCache.getOrCreateCatalog(service, false).update();
                break;
            }
        }
    }

    /**
     * Only valid in tree mode, after responseTree has been filled. Commands are queued with the
     * text of their first child, and Integer.parseInt throws on non-numeric error-code text, which
     * sendRequest rethrows.
     */
    public final void parseResponse() {
        for (XmlNode child : this.responseTree.children) {
            if (child.name.equals("command")) {
                Command cmd = new Command();
                cmd.setTypeFromString(child.getAttribute("name"));
                cmd.value = child.children.get(0).text;
                synchronized (pendingCommands) {
                    pendingCommands.add(cmd);
                }
            } else if (child.name.equals("response")) {
                // If several response elements appear, the last one wins for currentResponse, and
                // error fields are overwritten by whichever has them last.
                this.currentResponse = child;
                if (this.currentResponse.hasChild("error-code")) {
                    this.errorCode = Integer.parseInt(this.currentResponse.getChild("error-code").text);
                }
                if (this.currentResponse.hasChild("error-message")) {
                    this.errorMessage = this.currentResponse.getChild("error-message").text;
                }
            }
        }
    }

    public final static class Command {
        /**
         * Names that setTypeFromString does not recognise leave this default Action in place.
         */
        public ActionType type = ActionType.Action;
        public String value;

        public enum ActionType {
            Alert,
            ReloadCatalog,
            Action
        }

        public final void setTypeFromString(String value) {
            if (!TextUtils.isEmpty(value)) {
                if ("Alert".equalsIgnoreCase(value)) {
                    this.type = ActionType.Alert;
                } else if ("Action".equalsIgnoreCase(value)) {
                    this.type = ActionType.Action;
                } else if ("reload_catalog".equalsIgnoreCase(value) || "ReloadCatalog".equalsIgnoreCase(value)) {
                    this.type = ActionType.ReloadCatalog;
                }
            }
        }
    }

    /**
     * Synchronized on the class so two failing requests cannot switch servers at the same time.
     */
    public static synchronized boolean canSwitchServer() {
        return serverResolver.trySwitchServer();
    }

    public final void sendRequest(Service service, String url, int softTtl, int timeOut) {
        try {
            // Tags this thread's sockets so their traffic is counted under tag 1 in Android
            // traffic statistics.
            TrafficStats.setThreadStatsTag(1);

            if (!NetworkUtils.isNetworkConnected()) {
                throw new IOException("No network connection");
            }
            if (includeService && service != null && !service.enabled) {
                throw new IllegalArgumentException("Service is not valid");
            }

            // Keeps the caller's argument before url is replaced. A caller-given URL disables
            // server switching, and an empty one lets the retry resolve a fresh URL after the
            // switch.
            String serverOverride = url;
            if (TextUtils.isEmpty(url)) {
                url = getServerUrl(service);
            }

            URL link = new URL(url);

            InputStream in = null;
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) link.openConnection();
                con.setUseCaches(useCache);
                con.setInstanceFollowRedirects(true);
                con.setRequestMethod("POST");
                con.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
                con.setDoOutput(true);
                // softTtl is the connect timeout and timeOut the read timeout, both in
                // milliseconds; sendRequestDefault passes 30000 for each.
                con.setConnectTimeout(softTtl);
                con.setReadTimeout(timeOut);
                con.setRequestProperty("User-Agent", AppComponent2.getInstance().deviceIdentifier != null ? AppComponent2.getInstance().deviceIdentifier.getUserAgent() : "");
                String requestXml;
                // The writer is closed, and so flushed, before getInputStream is called, so the
                // full request body is sent before the response is read.
                try (OutputStream out = con.getOutputStream();
                     OutputStreamWriter streamOut = new OutputStreamWriter(out, "UTF-8")) {
                    // getRequestTemplate's remaining two %s slots receive the request type and the
                    // service XML, in that order.
                    requestXml = String.format(getRequestTemplate(), new Object[]{requestType, buildServiceXml(service)});
                    streamOut.write(requestXml);
                }
                Logger.tree.tag("HttpRequestHelper");
                Logger.tree.debug(this.requestType + "@" + url + " [RQ]: " + requestXml);
                long startTime = System.currentTimeMillis();
                in = con.getInputStream();
                // get-titles outside debug mode is parsed straight from the stream. Every other
                // case buffers the body so it can be logged with the elapsed time and the "wc"
                // header before parsing.
                if ("get-titles".equals(requestType) && !AppComponent2.getInstance().getTokenProvider().isDebugMode()) {
                    if (this.usesTreeParser) {
                        this.responseTree.parse(in);
                        parseResponse();
                    } else {
                        Xml.parse(in, Xml.Encoding.UTF_8, rootElement.getContentHandler());
                    }
                } else {
                    String responseXml;
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
                        StringBuilder fullStr = new StringBuilder();
                        String inputStr;
                        while ((inputStr = reader.readLine()) != null) {
                            fullStr.append(inputStr);
                        }
                        responseXml = fullStr.toString();
                    }
                    Logger.withTag("HttpRequestHelper").verbose(this.requestType + "@" + url + " (wc:" + con.getHeaderFields().get("wc") + "), " + (System.currentTimeMillis() - startTime) + "ms" + ", " + "[RS]: " + responseXml);
                    if (this.usesTreeParser) {
                        // The buffered text is turned back into UTF-8 bytes because the tree
                        // parser reads from a stream.
                        this.responseTree.parse(new java.io.ByteArrayInputStream(responseXml.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
                        parseResponse();
                    } else {
                        Xml.parse(responseXml, rootElement.getContentHandler());
                    }
                }
                if (service != null) {
                    service.markAccessed();
                    // The reachability refresh runs only when a successful service request finds
                    // the service disabled. In every branch the service ends up enabled.
                    if (this.errorCode == 0 && !service.isEnabled() && this.includeService) {
                        service.enable();
                        AppComponent2.getInstance().getServiceReachability().refresh();
                    } else {
                        service.enable();
                    }
                }
            } catch (SocketTimeoutException | SSLException | ConnectException e) {
                Logger.report(e);
                // Switching happens only for timeouts, TLS errors and refused connections, and
                // only when no URL was given and the resolver agrees to switch; otherwise the
                // original exception propagates.
                if (!TextUtils.isEmpty(serverOverride) || !canSwitchServer()) {
                    throw e;
                }
                Logger.tree.tag("HttpRequestHelper");
                Logger.tree.info("Switching server to " + serverResolver.transform(serverUrls.get(currentServer)) + ", Reason: " + e.getMessage());
                // Retry against the newly selected server
                sendRequest(service, serverOverride, softTtl, timeOut);
                return;
            } catch (FileNotFoundException e) {
                Logger.tree.tag("HttpRequestHelper");
                Logger.tree.warn(this.requestType + "@" + url + " (wc:" + con.getHeaderFields().get("wc") + "), " + "[RS]: " + con.getResponseCode() + "\n" + StreamUtils.readFully(con.getErrorStream()).toString());
                throw e;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e2) {
                        Logger.report(e2);
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }

            if (errorCode != 0) {
                Logger.tree.tag("HttpRequestHelper");
                Logger.tree.warn(errorMessage + " (" + errorCode + ") on " + requestType);

                // For a non-device-account service, codes 203, 204 and 206 post ServiceIdentity
                // and end the call without throwing, after one pending reload is processed.
                if (service != null && !service.isDeviceAccount() && (errorCode == 203 || errorCode == 204 || errorCode == 206)) {
                    EventBus.getInstance().post(new ServiceIdentity(service));
                    processReloadCommands(service);
                    return;
                } else if (errorCode == 204) {
                    if (service != null) {
                        EventBus.instance.post(new ServiceReference(service));
                    }
                } else if (errorCode == 201 || errorCode == 202) {
                    throw new DeviceLimitException(errorCode, errorMessage, devices, deviceLimitInfo);
                } else {
                    throw new ResponseException(errorCode, errorMessage);
                }
            }
            // Reached on success and on the non-throwing 204 branch, so a queued catalog reload
            // still runs.
            processReloadCommands(service);
        } catch (Throwable undeclared) {
            // Rethrows checked exceptions such as IOException unchanged, even though sendRequest
            // declares none.
            throw sneakyThrow(undeclared);
        }
    }

    public final void sendRequestDefault(Service service, String url) {
        sendRequest(service, url, 30000, 30000);
    }

    // Rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes this cast a no-op at runtime; T is inferred as RuntimeException at call
        // sites, so the compiler accepts throwing a checked exception, and the return type lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
