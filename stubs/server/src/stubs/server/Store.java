/*
 * Local stand-in for the app's server: NOT the real service. This file holds the stand-in's
 * per-user state, in memory: accounts (device accounts and registered users) with their device
 * activations, the issues delivered to them (the message queue), auto-delivery orders, collections
 * and bookmarks, comments and votes, onboarding and notification settings, followed titles and
 * the subscriptions a test granted. Access to an issue is decided here and only from this data: a
 * free title, an issue the account acquired, or a subscription that a test's own call granted.
 * Nothing here is ever granted by payment: purchases are not recorded as paid.
 */
package stubs.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class Store {
    static final class Activation {
        final String number, id, serviceName;
        final Account account;
        String deviceId, clientName;
        final long createdAt = System.currentTimeMillis() / 1000;
        long lastActiveAt = createdAt;
        Activation(String number, String id, String serviceName, Account account) {
            this.number = number; this.id = id; this.serviceName = serviceName; this.account = account;
        }
    }

    static final class Message {
        final long id;
        final Catalog.Issue issue;
        final long sentTime = System.currentTimeMillis();
        Message(long id, Catalog.Issue issue) { this.id = id; this.issue = issue; }
    }

    static final class Order {
        final long itemId;
        final String cid;
        final boolean includeSupplements;
        final String startDate, endDate;
        Order(long itemId, String cid, boolean includeSupplements, String startDate, String endDate) {
            this.itemId = itemId; this.cid = cid; this.includeSupplements = includeSupplements;
            this.startDate = startDate; this.endDate = endDate;
        }
    }

    static final class Collection {
        final String id;
        String name;
        boolean isPublic;
        final int type;
        final Set<String> articleIds = new LinkedHashSet<>();
        Collection(String id, String name, int type) { this.id = id; this.name = name; this.type = type; }
    }

    /** A subscription a test granted: the cids it covers ("*" for all titles). */
    static final class Grant {
        final long userProductId;
        final String cid;
        boolean autoRenew = true;
        Grant(long userProductId, String cid) { this.userProductId = userProductId; this.cid = cid; }
    }

    static final class Account {
        final long number;
        final String userName;
        String password;
        final boolean device;
        final Map<String, String> fields = new LinkedHashMap<>();
        final List<Message> messages = new ArrayList<>();
        final Set<Long> deletedMessages = new LinkedHashSet<>();
        final List<Order> orders = new ArrayList<>();
        final Set<String> acquiredIssues = new LinkedHashSet<>();
        final List<Grant> grants = new ArrayList<>();
        final Map<String, Collection> collections = new LinkedHashMap<>();
        final Set<String> followed = new LinkedHashSet<>();
        final List<String> searches = new ArrayList<>();
        final Set<String> openReports = new LinkedHashSet<>();
        int onboardingStatus;
        /** Whether hotspot location detection (the settings' location switch) is on. */
        boolean mirovikEnabled;
        /** Set by a test: the account moved, its signed-in requests get error 203. */
        volatile boolean moved;
        final Map<String, Object> notificationSettings = new LinkedHashMap<>();

        Account(long number, String userName, String password, boolean device) {
            this.number = number; this.userName = userName; this.password = password; this.device = device;
            collections.put("readlater", new Collection("readlater", "Read later", 1));
            notificationSettings.put("newIssues", true);
            notificationSettings.put("newsletter", false);
        }

        String field(String name) { return fields.get(name); }
    }

    static final class Comment {
        final long postId;
        final long parentPostId;
        final String articleId, issueId;
        final Account author;
        String text;
        final long time = System.currentTimeMillis();
        boolean deleted;
        final Map<Long, Integer> votes = new HashMap<>();
        Comment(long postId, long parentPostId, String articleId, String issueId, Account author, String text) {
            this.postId = postId; this.parentPostId = parentPostId; this.articleId = articleId;
            this.issueId = issueId; this.author = author; this.text = text;
        }
        int count(int vote) {
            int n = 0;
            for (int v : votes.values()) if (v == vote) n++;
            return n;
        }
    }

    final Catalog catalog;
    private final SecureRandom random = new SecureRandom();
    private long nextNumber = 100001, nextMessage = 1, nextItem = 501, nextPost = 9001, nextCollection = 1;
    final Map<String, Account> accountsByName = new LinkedHashMap<>();
    final Map<String, Activation> activations = new LinkedHashMap<>();
    final Map<String, List<Comment>> comments = new HashMap<>();
    /**
     * The app's configuration that get-config answers (names as the app's appliers read them); a
     * test may change it before the app starts (StubServer.setConfig). The home tab shows the
     * publications' news feed (newsFeedApi 1).
     */
    final Map<String, String> config = new java.util.concurrent.ConcurrentHashMap<>(
        Map.of("bundlesSupported", "true", "showFreeIcon", "true", "newsFeedApi", "1"));
    /** The sponsored hotspot the device is in (id, name), or null: set only by a test (StubServer.enterHotspot). */
    volatile String[] hotspot;
    /** A geo-fence (id, lat, lng, radius) that get-hotspot-status lists with the hotspot, or null: set only by a test (StubServer.listHotspotLocation). */
    volatile String[] hotspotLocation;
    /** External sign-ins: request key (ExternalAuth/GetRequestKey) -> the identity its provider's page signed in, "" until then. */
    final Map<String, String> requestKeys = new HashMap<>();
    /** articleId -> (account number -> vote of +1 or -1). */
    final Map<String, Map<Long, Integer>> articleVotes = new HashMap<>();

    Store(Catalog catalog) {
        this.catalog = catalog;
    }

    static String key(String userName) {
        return userName == null ? "" : userName.trim().toLowerCase(Locale.ROOT);
    }

    synchronized Account find(String userName) {
        return accountsByName.get(key(userName));
    }

    synchronized Account create(String userName, String password, boolean device) {
        Account a = new Account(nextNumber++, userName.trim(), password, device);
        accountsByName.put(key(userName), a);
        return a;
    }

    synchronized String newRequestKey() {
        String key = Long.toHexString(random.nextLong());
        requestKeys.put(key, "");
        return key;
    }

    synchronized Activation activate(Account account, String serviceName, String deviceId) {
        String number = Long.toString(Math.abs(random.nextLong() % 9_000_000_000_000L) + 1_000_000_000_000L);
        Activation act = new Activation(number, Long.toString(nextNumber++), serviceName, account);
        act.deviceId = deviceId;
        activations.put(number, act);
        return act;
    }

    /** The activation of a DQ request's authentication block, or null when it does not match. */
    synchronized Activation activation(String userName, String activationNumber) {
        Activation act = activationNumber == null ? null : activations.get(activationNumber.trim());
        if (act == null) return null;
        if (userName != null && !userName.isEmpty() && !key(userName).equals(key(act.account.userName))) return null;
        act.lastActiveAt = System.currentTimeMillis() / 1000;
        return act;
    }

    /** The account of a REST access token (the activation number that registration handed out). */
    synchronized Account byToken(String token) {
        Activation act = token == null ? null : activations.get(token.trim());
        return act == null ? null : act.account;
    }

    synchronized void deactivate(Activation act) {
        activations.remove(act.number);
    }

    synchronized boolean hasAccess(Account a, Catalog.Issue issue) {
        if (issue.publication.free) return true;
        if (a == null) return false;
        return a.acquiredIssues.contains(issue.id) || subscribed(a, issue.publication.cid);
    }

    synchronized boolean subscribed(Account a, String cid) {
        if (a == null) return false;
        for (Grant g : a.grants) {
            if (g.cid.equals("*") || g.cid.equalsIgnoreCase(cid)) return true;
        }
        return false;
    }

    /** Puts an issue in the account's message queue once; returns the message. */
    synchronized Message deliver(Account a, Catalog.Issue issue) {
        for (Message m : a.messages) {
            if (m.issue == issue) return m;
        }
        Message m = new Message(nextMessage++, issue);
        a.messages.add(m);
        return m;
    }

    synchronized Order addOrder(Account a, String cid, boolean supplements, String start, String end) {
        for (Order o : a.orders) {
            if (o.cid.equalsIgnoreCase(cid)) return o;
        }
        Order o = new Order(nextItem++, cid.toLowerCase(Locale.US), supplements, start, end);
        a.orders.add(o);
        return o;
    }

    synchronized Grant grant(Account a, String cid) {
        Grant g = new Grant(nextItem++, cid);
        a.grants.add(g);
        return g;
    }

    synchronized Collection newCollection(Account a, String name) {
        Collection c = new Collection("c" + (nextCollection++), name == null || name.isEmpty() ? "Collection" : name, 2);
        a.collections.put(c.id, c);
        return c;
    }

    synchronized Comment addComment(Account a, String articleId, String issueId, long parent, String text) {
        Comment c = new Comment(nextPost++, parent, articleId, issueId, a, text);
        comments.computeIfAbsent(articleId, k -> new ArrayList<>()).add(c);
        return c;
    }

    synchronized Comment comment(String articleId, long postId) {
        for (List<Comment> list : comments.values()) {
            for (Comment c : list) {
                if (c.postId == postId && (articleId == null || articleId.isEmpty() || c.articleId.equals(articleId))) return c;
            }
        }
        return null;
    }

    synchronized List<Comment> comments(String articleId) {
        return new ArrayList<>(comments.getOrDefault(articleId, List.of()));
    }

    synchronized int articleVote(String articleId, Account a) {
        if (a == null) return 0;
        return articleVotes.getOrDefault(articleId, Map.of()).getOrDefault(a.number, 0);
    }

    synchronized int articleVotes(String articleId, int vote) {
        int n = 0;
        for (int v : articleVotes.getOrDefault(articleId, Map.of()).values()) if (v == vote) n++;
        return n;
    }

    synchronized void voteArticle(String articleId, Account a, int vote) {
        Map<Long, Integer> m = articleVotes.computeIfAbsent(articleId, k -> new HashMap<>());
        if (vote == 0) m.remove(a.number); else m.put(a.number, vote > 0 ? 1 : -1);
    }
}
