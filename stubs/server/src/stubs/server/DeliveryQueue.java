/*
 * Local stand-in for the app's server: NOT the real service. This file answers the delivery-queue
 * protocol: the <nd><request type='...'> envelope that the app POSTs to .../DeliveryQueue.ashx.
 * Each reply is computed from the stand-in's catalog and stored accounts. A request type it does
 * not know, or a malformed or unauthenticated request, gets the protocol's error reply
 * <nd><response><error-code>N</error-code><error-message>...</error-message></response></nd>.
 * Error codes used here: 1 unknown request type, 2 bad request, 3 activation not valid,
 * 10 wrong user name or password, 11 user name already registered, 12 not found,
 * 13 no access to the issue (it must be acquired first), 203 the account moved (StubServer.moveAccount).
 */
package stubs.server;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.w3c.dom.Element;

final class DeliveryQueue {
    static final class DqError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;
        DqError(int code, String message) { super(message); this.code = code; }
    }

    private static final DateTimeFormatter SENT_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.US);
    private static final DateTimeFormatter ORDER_DATE = DateTimeFormatter.ofPattern("MM/dd/yyyy", Locale.US);
    private static final String[] REGISTRATION_USER_KEYS = {"email", "user-email", "user-name", "username", "logon-name", "login"};
    private static final String[] REGISTRATION_PASSWORD_KEYS = {"password", "user-password", "pwd"};

    /** Request types that act on the caller's account and need a valid activation. */
    private static final java.util.Set<String> SIGNED_IN_TYPES = java.util.Set.of("unregister", "get-user-bundles-titles",
        "get-messages", "delete-messages", "get-issues", "create-order2", "delete-order", "get-subscriptions",
        "get-user-profile", "get-user-subscription", "get-bundles", "get-active-user-bundles", "cancel-bundle", "get-subscriptions-list",
        "process-inapp-purchases", "get-user-activations", "get-hotspot-status");

    /** Fields of the registration block that describe the device, not the user. */
    private static final java.util.Set<String> DEVICE_FIELDS = java.util.Set.of("device-username", "carrier-id",
        "client-number", "activation-number", "advertising-id", "vendor-id");

    private final Store store;
    private final Catalog catalog;

    DeliveryQueue(Store store) {
        this.store = store;
        this.catalog = store.catalog;
    }

    /** One request/reply; base is the server's base URL as the caller reached it, dqUrl this endpoint. */
    String handle(String body, String base, String dqUrl) {
        try {
            Element nd;
            try {
                nd = Xml.parse(body);
            } catch (Exception e) {
                throw new DqError(2, "Malformed request envelope");
            }
            Element request = Xml.child(nd, "request");
            if (!"nd".equals(nd.getTagName()) || request == null || request.getAttribute("type").isEmpty()) {
                throw new DqError(2, "Missing request element or type");
            }
            return "<?xml version=\"1.0\" encoding=\"utf-8\"?><nd><response>"
                + dispatch(request.getAttribute("type"), nd, request, base, dqUrl) + "</response></nd>";
        } catch (DqError e) {
            return error(e.code, e.getMessage());
        } catch (RuntimeException e) {
            return error(2, "Bad request: " + e);
        }
    }

    static String error(int code, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><nd><response><error-code>" + code
            + "</error-code><error-message>" + Xml.escape(message) + "</error-message></response></nd>";
    }

    private String dispatch(String type, Element nd, Element rq, String base, String dqUrl) throws DqError {
        Xml.Out out = new Xml.Out();
        switch (type) {
            case "ping":
                return "";
            case "dq-discovery":
                return out.leaf("host", hostOf(base)).toString();
            case "get-base-urls":
                return baseUrls(base);
            case "get-config":
                out.open("string", "name", "host_url").raw(Xml.escape(base)).close();
                for (java.util.Map.Entry<String, String> e : store.config.entrySet()) {
                    out.open("string", "name", e.getKey()).raw(Xml.escape(e.getValue())).close();
                }
                return out.toString();
            case "get-service-info":
                return out.leaf("servicename", serviceName(nd, rq)).leaf("authorizedRequire", "0").toString();
            case "get-images-url":
                return out.leaf("images-url", base + "content/images/").toString();
            case "get-thumbnail-urls":
                return out.open("thumbnailUrls").leaf("thumbnailUrl", base + "content/getimage.aspx").close().toString();
            case "register-device":
                return registerDevice(nd, rq, base, dqUrl);
            case "universal-register":
                return signIn(nd, rq, base, dqUrl);
            case "register-by-key":
                return registerByKey(nd, rq, base, dqUrl);
            case "sign-up":
            case "register-account":
                return registerAccount(rq);
            case "password-recovery":
                return passwordRecovery(rq);
            case "get-titles":
                return Titles.titles(catalog, store, optionalAccount(rq));
            case "get-titles-view":
                return Titles.titlesView(catalog);
            case "get-latest-issue-info":
                return Titles.latestIssueInfo(catalog, rq);
            case "get-newspaper-radio":
                return Titles.radio(catalog, rq, base);
            default:
                break;
        }
        if (!SIGNED_IN_TYPES.contains(type)) throw new DqError(1, "Unknown request type: " + type);
        Store.Activation act = activation(rq);
        Store.Account a = act.account;
        if (a.moved) throw new DqError(203, "The account has moved; sign in again");
        switch (type) {
            case "unregister":
                store.deactivate(act);
                return "";
            case "get-user-bundles-titles":
                out.open("titles");
                for (Catalog.Publication p : catalog.publications.values()) {
                    if (store.subscribed(a, p.cid)) out.leaf("cid", p.cid);
                }
                return out.close().toString();
            case "get-messages":
                return Titles.messages(store, a, rq, base, act);
            case "delete-messages":
                synchronized (store) {
                    for (Element m : Xml.children(rq)) {
                        if ("message".equals(m.getTagName())) a.deletedMessages.add(parseLong(m.getAttribute("id")));
                    }
                }
                return "";
            case "get-issues":
                return getIssues(a, rq);
            case "create-order2":
                return createOrder(a, rq);
            case "delete-order":
                synchronized (store) {
                    long item = parseLong(Xml.text(rq, "item-id"));
                    if (!a.orders.removeIf(o -> o.itemId == item)) throw new DqError(12, "No order " + item);
                }
                return out.leaf("status", "DeleteOrder OK").toString();
            case "get-subscriptions":
                synchronized (store) {
                    for (Store.Order o : a.orders) {
                        Catalog.Publication p = catalog.publications.get(o.cid);
                        out.empty("subscription", "item-id", o.itemId, "cid", o.cid, "title", p == null ? o.cid : p.title,
                            "country", p == null ? "" : p.countryIso, "language", p == null ? "" : p.language,
                            "start-date", o.startDate, "end-date", o.endDate);
                    }
                }
                return out.toString();
            case "get-user-profile":
                return profile(a);
            case "get-user-subscription":
                synchronized (store) {
                    boolean subscribed = false;
                    for (Store.Grant g : a.grants) subscribed |= g.autoRenew;
                    return out.empty("subscription", "subscription-plan", subscribed ? "Premium" : "Free", "subscription-id",
                        "s" + a.number, "subscription-status", subscribed ? "1" : "0", "remaining-free-credits", "0",
                        "balance-in-issues", "0", "trial", "0", "subscription-family", "newsstand").toString();
                }
            case "get-bundles":
                return Titles.bundles(catalog);
            case "get-active-user-bundles":
                return Titles.activeBundles(catalog, store, a);
            case "cancel-bundle":
                synchronized (store) {
                    long id = parseLong(Xml.text(rq, "user-product-id"));
                    for (Store.Grant g : a.grants) {
                        if (g.userProductId == id) {
                            g.autoRenew = false;
                            return "";
                        }
                    }
                }
                throw new DqError(12, "No such user product");
            case "get-subscriptions-list":
                return Titles.subscriptionsList(catalog);
            case "get-user-activations":
                out.open("user-activations");
                synchronized (store) {
                    for (Store.Activation d : store.activations.values()) {
                        if (d.account == a) out.empty("activation", "activation-number", d.number, "client-number", orEmpty(d.deviceId),
                            "client-name", orEmpty(d.clientName), "last-active-at", d.lastActiveAt, "created-at", d.createdAt);
                    }
                }
                return out.close().toString();
            case "process-inapp-purchases":
                return purchases(rq);
            case "get-hotspot-status": {
                // Not in a hotspot (sponsorship 0) unless a test put the device in one (StubServer.enterHotspot).
                String[] h = store.hotspot, loc = store.hotspotLocation;
                if (h == null) return out.empty("account-status", "sponsorship", 0, "mirovik-enabled", a.mirovikEnabled ? 1 : 0).toString();
                out.open("account-status", "sponsorship", 1, "mirovik-enabled", a.mirovikEnabled ? 1 : 0, "mirovik-id", h[0], "mirovik-name", h[1]);
                if (loc != null) out.open("mirovik-locations").empty("location", "id", loc[0], "lat", loc[1], "lng", loc[2], "radius", loc[3]);
                return out.toString();
            }
            default:
                throw new DqError(1, "Unknown request type: " + type);
        }
    }

    private String baseUrls(String base) {
        Xml.Out out = new Xml.Out();
        String online = base + "online/";
        String[][] services = {
            {"online-view", online},
            {"online-view-files", base + "content/resources/online-view-files.zip"},
            {"online-view-fonts", base + "content/resources/online-view-fonts.zip"},
            {"dialogs", base + "content/resources/dialogs.zip"},
            {"pdf-fonts-files", base + "content/resources/pdf-fonts-files.zip"},
            {"book-services", online}, {"book-catalog-services", online}, {"book-access-services", online},
            {"book-purchase-services", online}, {"book-users-services", online}, {"book-events-services", online},
            {"publications-catalog-service", online}, {"upload-logs", online},
        };
        for (String[] s : services) {
            out.open("service", "name", s[0], "version", "1.0").leaf("url", s[1]).close();
        }
        return out.toString();
    }

    // --- accounts ---

    private String registerDevice(Element nd, Element rq, String base, String dqUrl) throws DqError {
        String user = Xml.text(rq, "authentication/user-name");
        String password = Xml.text(rq, "authentication/user-password");
        if (isEmpty(user) || isEmpty(password)) throw new DqError(2, "Device user name and password are required");
        Store.Account a;
        synchronized (store) {
            a = store.find(user);
            if (a == null) {
                a = store.create(user, password, true);
            } else if (!a.device || !a.password.equals(password)) {
                throw new DqError(10, "Wrong user name or password");
            }
        }
        Store.Activation act = store.activate(a, serviceName(nd, rq), Xml.text(rq, "authentication/device-id"));
        act.clientName = Xml.text(rq, "client-name");
        return registration(act, base, dqUrl);
    }

    private String signIn(Element nd, Element rq, String base, String dqUrl) throws DqError {
        String user = Xml.text(rq, "authentication/user-name");
        String password = Xml.text(rq, "authentication/user-password");
        if (Xml.text(rq, "authentication/social-identifier") != null) {
            throw new DqError(10, "Social sign-in is not available on this server");
        }
        if (isEmpty(user) || password == null) throw new DqError(2, "User name and password are required");
        Store.Account a = store.find(user);
        if (a == null || a.device || !a.password.equals(password)) throw new DqError(10, "Wrong user name or password");
        // A server of one service: the account takes the service the device registered under.
        String service = Xml.text(nd, "client-info/default-service-name");
        Store.Activation act = store.activate(a, isEmpty(service) ? serviceName(nd, rq) : service, Xml.text(rq, "authentication/device-username"));
        act.clientName = Xml.text(rq, "client-name");
        return registration(act, base, dqUrl);
    }

    /** An external sign-in: the identity its provider's page tied to the key signs in; its account is made on first use. */
    private String registerByKey(Element nd, Element rq, String base, String dqUrl) throws DqError {
        Store.Account a;
        synchronized (store) {
            String identity = store.requestKeys.remove(String.valueOf(Xml.text(rq, "authentication/ticket-key")));
            if (isEmpty(identity)) throw new DqError(10, "The sign-in key is not valid");
            a = store.find(identity);
            if (a == null) a = store.create(identity, java.util.UUID.randomUUID().toString(), false);
        }
        String service = Xml.text(nd, "client-info/default-service-name");
        Store.Activation act = store.activate(a, isEmpty(service) ? serviceName(nd, rq) : service, Xml.text(rq, "authentication/device-username"));
        act.clientName = Xml.text(rq, "client-name");
        return registration(act, base, dqUrl);
    }

    private String registration(Store.Activation act, String base, String dqUrl) {
        Store.Account a = act.account;
        return new Xml.Out()
            .leaf("activation-number", act.number)
            .leaf("activation-id", act.id)
            .leaf("service-url", dqUrl)
            .leaf("baseapplication-url", base)
            .open("service-name", "display-service-name", act.serviceName).raw(Xml.escape(act.serviceName)).close()
            .leaf("display-service-name", act.serviceName)
            .leaf("user-name", a.userName)
            .open("user-profile")
            .leaf("first-name", orEmpty(a.field("first-name")))
            .leaf("last-name", orEmpty(a.field("last-name")))
            .leaf("user-name", a.userName)
            .leaf("logon-name", a.device ? "" : a.userName)
            .leaf("profile-photo-url", "")
            .leaf("account-number", a.number)
            .leaf("internal-ref-number", "")
            .close().toString();
    }

    private String registerAccount(Element rq) throws DqError {
        Element auth = Xml.child(rq, "authentication");
        if (auth == null) throw new DqError(2, "Missing authentication block");
        String user = first(auth, REGISTRATION_USER_KEYS);
        String password = first(auth, REGISTRATION_PASSWORD_KEYS);
        if (isEmpty(user) || isEmpty(password)) throw new DqError(2, "User name and password are required");
        Store.Account a;
        synchronized (store) {
            if (store.find(user) != null) throw new DqError(11, "This user name is already registered");
            a = store.create(user, password, false);
            for (Element e : Xml.children(auth)) {
                String name = e.getTagName();
                if (!name.contains("password") && !DEVICE_FIELDS.contains(name)) a.fields.put(name, e.getTextContent().trim());
            }
        }
        return new Xml.Out().leaf("status", "OK").leaf("user-name", a.userName).leaf("account-number", a.number).toString();
    }

    /** A reset goes only to the e-mail of a registered user. */
    private String passwordRecovery(Element rq) throws DqError {
        Store.Account a = store.find(Xml.text(rq, "user-name"));
        if (a == null || a.device) throw new DqError(12, "No account is registered with this e-mail");
        return new Xml.Out().leaf("status", "OK").toString();
    }

    private String profile(Store.Account a) {
        Xml.Out out = new Xml.Out();
        synchronized (store) {
            out.empty("account-status", "first-name", orEmpty(a.field("first-name")), "last-name", orEmpty(a.field("last-name")),
                "user-name", a.userName, "logon-name", a.device ? "" : a.userName, "profile-photo-url", "",
                "user-registered-country", orEmpty(a.field("country")), "show-print-subscriber-phone", "0",
                "print-subscriber-phone-name", "", "is-device-account", a.device ? "1" : "0");
            out.leaf("account-number", a.number);
            for (var f : a.fields.entrySet()) {
                if (!f.getKey().equals("account-status") && !f.getKey().equals("account-number")) out.leaf(f.getKey(), f.getValue());
            }
        }
        return out.toString();
    }

    // --- issues and orders ---

    private String getIssues(Store.Account a, Element rq) throws DqError {
        Catalog.Issue issue = catalog.issue(Xml.text(rq, "CID"), Xml.text(rq, "issueDate"));
        if (issue == null) throw new DqError(12, "No such issue");
        Catalog.Publication p = issue.publication;
        boolean access = store.hasAccess(a, issue);
        boolean queue = !"1".equals(Xml.text(rq, "skip-message-queue"));
        if (access && queue) {
            synchronized (store) {
                store.deliver(a, issue);
                a.acquiredIssues.add(issue.id);
            }
        }
        Xml.Out out = new Xml.Out();
        String result = access ? "0" : "10";
        out.empty("issue", "cid", p.cid, "issue-date", issue.date.format(Catalog.ISO_DATE), "issue-id", issue.id,
            "issue-version", issue.version, "title", p.title, "result", result,
            "price-formatted", access ? "" : price(p));
        if (!access) {
            out.open("products");
            out.empty("product-id", "product-name", p.title + " " + issue.date.format(Catalog.ISO_DATE), "sku", p.sku,
                "is-subscription", "0", "non-consumable", "1", "is-renewable", "0", "back-issues", "0", "internal-bundle-id", "");
            for (Titles.Bundle b : Titles.bundlesFor(catalog, p)) {
                out.empty("product-id", "product-name", b.name, "sku", b.sku, "is-subscription", "1", "non-consumable", "0",
                    "is-renewable", "1", "back-issues", "30", "internal-bundle-id", b.id);
            }
            out.close();
            out.open("internal-bundle-products");
            for (Titles.Bundle b : Titles.bundlesFor(catalog, p)) {
                out.empty("bundle", "id", b.id, "product-name", b.name, "is-subscription", "1", "non-consumable", "0",
                    "is-renewable", "1", "price", b.price, "issue-date-to", "1", "issue-date-to-type", "m");
            }
            out.close();
        }
        out.open("user-bundles");
        synchronized (store) {
            for (Store.Grant g : a.grants) {
                if (g.cid.equals("*") || g.cid.equalsIgnoreCase(p.cid)) {
                    out.empty("user-bundle", "user-product-id", g.userProductId, "is-expired", "0");
                }
            }
        }
        return out.close().toString();
    }

    private String createOrder(Store.Account a, Element rq) throws DqError {
        String cid = Xml.text(rq, "CID");
        Catalog.Publication p = cid == null ? null : catalog.publications.get(cid.toLowerCase(Locale.US));
        if (p == null) throw new DqError(12, "No such title: " + cid);
        String start = orEmpty(Xml.text(rq, "start-date"));
        String end = orEmpty(Xml.text(rq, "end-date"));
        try {
            if (!start.isEmpty()) LocalDate.parse(start, ORDER_DATE);
            if (!end.isEmpty()) LocalDate.parse(end, ORDER_DATE);
        } catch (RuntimeException e) {
            throw new DqError(2, "Dates must be MM/dd/yyyy");
        }
        synchronized (store) {
            store.addOrder(a, p.cid, "1".equals(Xml.text(rq, "include-supplements")), start, end);
            // Auto-delivery sends the current issue only when the account may read it.
            if (store.hasAccess(a, p.latest())) store.deliver(a, p.latest());
        }
        return new Xml.Out().leaf("status", "AddOrder OK").toString();
    }

    private String purchases(Element rq) {
        // The billing stand-in answers unpaid: no purchase is recorded or grants anything.
        Xml.Out out = new Xml.Out().open("receipts");
        Element list = Xml.child(rq, "purchases");
        for (Element p : Xml.children(list)) {
            out.empty("receipt", "product-id", orEmpty(Xml.text(p, "product-id")), "is-processed", "False",
                "reason", "Purchase not verified");
        }
        return out.close().toString();
    }

    // --- helpers ---

    static String price(Catalog.Publication p) {
        return "fr".equals(p.countryIso) ? "1,49 €" : "£1.29";
    }

    private Store.Activation activation(Element rq) throws DqError {
        Store.Activation act = store.activation(Xml.text(rq, "authentication/user-name"),
            Xml.text(rq, "authentication/activation-number"));
        if (act == null) throw new DqError(3, "Activation is not valid; register the device or sign in");
        return act;
    }

    private Store.Account optionalAccount(Element rq) {
        Store.Activation act = store.activation(Xml.text(rq, "authentication/user-name"),
            Xml.text(rq, "authentication/activation-number"));
        return act == null ? null : act.account;
    }

    private static String serviceName(Element nd, Element rq) {
        String name = Xml.text(rq, "service-name");
        if (isEmpty(name)) name = Xml.text(nd, "client-info/default-service-name");
        return isEmpty(name) ? "local" : name;
    }

    static String hostOf(String base) {
        String s = base.substring(base.indexOf("//") + 2);
        return s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
    }

    static String sentTime(long millis) {
        return SENT_TIME.format(java.time.Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC));
    }

    private static String first(Element parent, String[] names) {
        for (String n : names) {
            String v = Xml.text(parent, n);
            if (!isEmpty(v)) return v;
        }
        return null;
    }

    private static long parseLong(String s) throws DqError {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            throw new DqError(2, "Not a number: " + s);
        }
    }

    static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
