/*
 * Local stand-in for the app's server: NOT the real service, and it knows nothing of the real
 * host. It is a small working replacement, built on the JDK's HttpServer, that the start command
 * and the tests run on a free port of this machine. It holds a small catalog and per-user state in
 * memory and answers, computed from that data, the three ways the app talks to its server:
 *   /{serverPath}/DeliveryQueue.ashx  the XML delivery-queue envelope (any server path),
 *   /online/...                       the JSON "online-view" REST base (get-base-urls hands it out),
 *   /content/...                      images, thumbnails, resource zips and issue activation.
 * Every URL it hands out points back at the host and port the caller used, so later calls stay
 * local. Access is never granted by the server on its own: only catalog data (free titles), the
 * protocol's own calls, or a test's call to grantSubscription give an account an issue.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final DeliveryQueue deliveryQueue;
    private final OnlineApi onlineApi;
    private final Content content;

    private StubServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        store = new Store(new Catalog(LocalDate.now(ZoneOffset.UTC)));
        deliveryQueue = new DeliveryQueue(store);
        onlineApi = new OnlineApi(store);
        content = new Content(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the stand-in on a free port of 127.0.0.1. */
    public static StubServer start() {
        return start(0);
    }

    /** Starts the stand-in on the given port of 127.0.0.1 (0 picks a free one). */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /**
     * Test-only hook: gives the registered user (or device account) userName a subscription to
     * the title cid, or to every title when cid is "*". This is the only way to give an account a
     * subscription; nothing in the protocol's calls or the billing stand-in does it.
     */
    public void grantSubscription(String userName, String cid) {
        Store.Account a = store.find(userName);
        if (a == null) throw new IllegalArgumentException("No account " + userName);
        store.grant(a, cid.equals("*") ? "*" : cid.toLowerCase(java.util.Locale.US));
        // The subscription delivers its titles' current issues to the account's message queue.
        for (Catalog.Publication p : store.catalog.publications.values()) {
            if (store.subscribed(a, p.cid)) store.deliver(a, p.latest());
        }
    }

    /** Test-only hook: from now on get-config gives the app this value under name. */
    public void setConfig(String name, String value) {
        store.config.put(name, value);
    }

    /** Test-only hook: from now on get-hotspot-status answers that the device is in the sponsored hotspot id, name. */
    public void enterHotspot(String id, String name) {
        store.hotspot = new String[] {id, name};
    }

    /** Test-only hook: from now on get-hotspot-status, when in a hotspot, lists this geo-fence location too. */
    public void listHotspotLocation(String id, String lat, String lng, String radius) {
        store.hotspotLocation = new String[] {id, lat, lng, radius};
    }

    /** Test-only hook: a registered user, as a sign-up on another device would leave it. */
    public void registerUser(String userName, String password) {
        store.activate(store.create(userName, password, false), "", "other-device").clientName = "Other device";
    }

    /** Test-only hook: from now on the registered user's signed-in requests get error 203, the account moved. */
    public void moveAccount(String userName) {
        store.find(userName).moved = true;
    }

    /** Manual runs: prints the base URL and serves until the process is stopped. */
    public static void main(String[] args) throws InterruptedException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            Reply reply;
            try {
                reply = route(ex);
            } catch (RuntimeException e) {
                reply = Reply.text(500, "text/plain", "Stand-in server error: " + e);
            }
            // -Dstubs.server.trace=true prints each request, for manual runs.
            if (Boolean.getBoolean("stubs.server.trace")) System.out.println("STUB: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " " + reply.status);
            ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.location != null) ex.getResponseHeaders().set("Location", reply.location);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        }
    }

    private Reply route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        String base = host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        if (path.toLowerCase(java.util.Locale.ROOT).endsWith("/deliveryqueue.ashx")) {
            String xml = "POST".equalsIgnoreCase(ex.getRequestMethod())
                ? deliveryQueue.handle(body, base, base + path.substring(1))
                : DeliveryQueue.error(2, "The delivery queue takes POST requests");
            return Reply.text(200, "text/xml; charset=utf-8", xml);
        }
        if (path.startsWith("/online/")) {
            return onlineApi.handle(ex.getRequestMethod(), path.substring("/online/".length()),
                ex.getRequestURI().getRawQuery(), ex.getRequestHeaders(), body, base);
        }
        if (path.startsWith("/content/")) {
            return content.handle(path.substring("/content/".length()), ex.getRequestURI().getRawQuery(), base);
        }
        return Reply.text(404, "text/plain", "Not found");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    /** One HTTP reply: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        /** Where a redirect (302) sends the caller, or null. */
        String location;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply text(int status, String type, String text) {
            return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
        }

        static Reply redirect(String url) {
            Reply r = new Reply(302, "text/plain", new byte[0]);
            r.location = url;
            return r;
        }
    }
}
