/*
 * Local stand-in for the app's server: NOT the real service. This file answers the JSON REST
 * "online-view" API. Its base is <server>/online/ (get-base-urls hands it out as the online-view
 * entry), and each path below is relative to that base, as the app's requests build them. The
 * caller's account comes from the access token, sent as the accessToken query parameter or the
 * Authorization header: it is the activation number that device registration or sign-in returned.
 * Replies are computed from the catalog and the stored accounts; article text of an issue the
 * account may not read is cut to its first paragraph. Paths it does not know get 404, bad input
 * 400, and calls that need an account but have no valid token 401. A URL with useContentProxy
 * gets the {"Status": ..., "Data": ...} envelope the app expects there.
 */
package stubs.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;

final class OnlineApi {
    static final class HttpError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String statusText;
        HttpError(int status, String statusText, String message) {
            super(message);
            this.status = status;
            this.statusText = statusText;
        }
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Store store;
    private final Catalog catalog;

    OnlineApi(Store store) {
        this.store = store;
        this.catalog = store.catalog;
    }

    /** A parsed request: method, path below /online/, query, body and the caller's account. */
    private static final class Call {
        String method, path, body, base;
        Map<String, String> query;
        Store.Account account;
        Matcher m;

        String q(String name) { return query.get(name); }

        boolean is(String method, String regex) {
            if (!this.method.equalsIgnoreCase(method)) return false;
            m = Pattern.compile(regex, Pattern.CASE_INSENSITIVE).matcher(path);
            return m.matches();
        }

        Store.Account account() throws HttpError {
            if (account == null) throw new HttpError(401, "Unauthorized", "A valid access token is required");
            return account;
        }

        String group(int i) { return URLDecoder.decode(m.group(i), StandardCharsets.UTF_8); }
    }

    StubServer.Reply handle(String method, String path, String rawQuery, Headers headers, String body, String base) {
        Call c = new Call();
        c.method = method;
        c.path = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        c.query = Content.query(rawQuery);
        c.body = body;
        c.base = base;
        String token = c.q("accessToken");
        String auth = headers.getFirst("Authorization");
        if ((token == null || token.isEmpty()) && auth != null) token = auth.replaceFirst("(?i)^bearer\\s+", "");
        c.account = store.byToken(token);
        boolean proxy = rawQuery != null && rawQuery.contains("useContentProxy");
        if (c.is("GET", "ExternalAuth/RequestAuthorization")) return externalSignIn(c);
        try {
            JsonElement result = route(c);
            if (proxy) {
                JsonObject env = new JsonObject();
                env.addProperty("Status", "success");
                env.add("Data", result);
                result = env;
            }
            return json(200, result);
        } catch (HttpError e) {
            JsonObject err = new JsonObject();
            err.addProperty("StatusText", e.statusText);
            err.addProperty("Message", e.getMessage());
            if (proxy) {
                JsonObject env = new JsonObject();
                env.addProperty("Status", "error");
                env.add("Data", err);
                return json(200, env);
            }
            return json(e.status, err);
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("StatusText", "BadRequest");
            err.addProperty("Message", String.valueOf(e));
            return json(400, err);
        }
    }

    private JsonElement route(Call c) throws HttpError {
        // --- configuration and start ---
        if (c.is("GET", "config")) return config(c.base);
        if (c.is("GET", "v1/clientconfig")) return clientConfig();
        if (c.is("GET", "ExternalAuth/GetRequestKey")) return new JsonPrimitive(store.newRequestKey());
        if (c.is("GET", "onboarding")) return obj("status", c.account == null ? 0 : c.account.onboardingStatus);
        if (c.is("PUT", "onboarding")) {
            Store.Account a = c.account();
            a.onboardingStatus = body(c).get("status").getAsInt();
            return obj("status", a.onboardingStatus);
        }
        if (c.is("GET", "subscriptions/trial/eligibility")) {
            JsonObject o = obj("isEligible", false);
            o.add("promoCode", JsonNull.INSTANCE);
            o.addProperty("notEligibleReason", "NoTrialOffered");
            return o;
        }
        // --- sponsorship: no hotspot sponsors in this catalog ---
        if (c.is("GET", "SponsorshipManager/GetNotificationTitles")) {
            JsonObject o = obj("BroughtBy", "Brought to you by");
            o.addProperty("ComplimentaryAccess", "Complimentary access");
            o.addProperty("FeaturedCarouselTitle", "Featured");
            o.addProperty("SponsoredBy", "Sponsored by");
            return o;
        }
        if (c.is("GET", "SponsorshipManager/GetDalravan")) throw new HttpError(404, "NotFound", "No sponsor for this location");
        if (c.is("POST", "SponsorshipManager/SetMirovikStatus")) {
            c.account().mirovikEnabled = body(c).get("enabled").getAsBoolean();
            return new JsonObject();
        }
        // --- catalog and issues ---
        if (c.is("GET", "catalog/publications")) return publications(c);
        // --- featured content: this catalog has no hot spots, so no documents and no sponsor ---
        if (c.is("GET", "featured/items")) return obj("items", featuredItems(featured(null)));
        if (c.is("GET", "featured/publications")) {
            JsonObject o = obj("sponsorInfo", null);
            JsonArray items = new JsonArray();
            List<Catalog.Publication> ranked = featured(null);
            for (Catalog.Publication p : ranked) items.add(featuredPublication(p, ranked.indexOf(p) + 1));
            o.add("items", items);
            return o;
        }
        if (c.is("GET", "featured/publications/(\\d+)/recommended")) {
            List<Catalog.Publication> all = new ArrayList<>(catalog.publications.values());
            int id = Integer.parseInt(c.group(1));
            if (id < 1 || id > all.size()) throw new HttpError(404, "NotFound", "No such publication: " + id);
            return obj("items", featuredItems(featured(all.get(id - 1))));
        }
        if (c.is("GET", "IssueInfo/GetIssueInfo")) return issueInfo(issue(c.q("issue")));
        if (c.is("GET", "pagesmetadata")) return pagesMetadata(issue(c.q("issue")), split(c.q("pagenumbers")));
        // --- feeds and articles ---
        if (c.is("GET", "v1/homefeed/items")) return feed(c, latestArticles(null), true);
        if (c.is("POST", "v1/homefeed/token")) return obj("token", "o0");
        if (c.is("GET", "v1/categories/([^/]+)(?:/locales/([^/]+))?/feed/items")) return feed(c, latestArticles("latest-news".equals(c.group(1)) ? null : c.group(1)), false);
        if (c.is("GET", "articles/GetItems")) {
            JsonArray list = new JsonArray();
            for (String id : split(c.q("articles"))) {
                Catalog.Article a = catalog.articles.get(id);
                if (a != null) list.add(caps(a, c));
            }
            return obj("Articles", list);
        }
        if (c.is("GET", "v1/articles/(\\d+)")) {
            Catalog.Article a = article(c.group(1));
            if (!store.hasAccess(c.account, a.issue())) {
                throw new HttpError(403, "IssueBuyingRequired", "The issue of this article has not been acquired");
            }
            return lower(a, c);
        }
        // The address an article is shared under: the web view of it on this server.
        if (c.is("GET", "v1/articles/(\\d+)/directlink/?")) return obj("url", c.base + "articles/" + article(c.group(1)).id);
        if (c.is("GET", "v2/search")) return search(c);
        if (c.is("GET", "fts/GetHistory")) return history(c);
        if (c.is("GET", "user/getlatestreadissues")) return latestRead(c);
        if (c.is("GET", "v1/issues/([^/]+)/pagesets")) return obj("pageSets", new JsonArray());
        // --- votes ---
        if (c.is("GET", "social/get")) return votes(c.q("id"), c.account);
        if (c.is("GET", "social/vote")) {
            Store.Account a = c.account();
            String id = article(c.q("id")).id;
            store.voteArticle(id, a, Integer.parseInt(c.q("vote")));
            return votes(id, a);
        }
        // --- bookmarks and collections ---
        if (c.is("GET", "collections")) return obj("items", collections(c.account()));
        if (c.is("POST", "collections")) {
            JsonObject b = body(c);
            Store.Collection col = store.newCollection(c.account(), str(b, "name"));
            col.isPublic = b.has("isPublic") && b.get("isPublic").getAsBoolean();
            return collection(col);
        }
        if (c.is("PUT", "collections/([^/]+)")) {
            JsonObject b = body(c);
            synchronized (store) {
                Store.Collection col = c.account().collections.get(c.group(1));
                if (col == null || col.type == 1) throw new HttpError(404, "NotFound", "No such collection");
                col.name = str(b, "name");
                col.isPublic = b.has("isPublic") && b.get("isPublic").getAsBoolean();
                return collection(col);
            }
        }
        if (c.is("DELETE", "collections/([^/]+)")) {
            synchronized (store) {
                Store.Collection removed = c.account().collections.get(c.group(1));
                if (removed == null || removed.type == 1) throw new HttpError(404, "NotFound", "No such collection");
                c.account.collections.remove(removed.id);
                return collection(removed);
            }
        }
        if (c.is("GET", "users?/([^/]+)/collections")) return obj("items", collections(user(c, c.group(1))));
        if (c.is("GET", "users/([^/]+)/collections/([^/]+)/items")) return collectionItems(c, user(c, c.group(1)), c.group(2));
        if (c.is("GET", "v1/articles/(\\d+)/collections")) return articleCollections(c.account(), article(c.group(1)).id);
        if (c.is("PUT", "v1/articles/(\\d+)/collections")) return putArticleCollections(c, article(c.group(1)).id);
        if (c.is("DELETE", "v1/articles/(\\d+)/collections")) {
            String id = article(c.group(1)).id;
            synchronized (store) {
                for (Store.Collection col : c.account().collections.values()) col.articleIds.remove(id);
            }
            return articleCollections(c.account, id);
        }
        // --- comments ---
        if (c.is("GET", "articlecomments/GetArticleThread")) return obj("comments", thread(article(c.q("articleid")), c.account));
        if (c.is("POST", "articlecomments/(PostComment|EditComment|DeleteComment|VoteForPost|AbuseReport)")) return comment(c, c.group(1));
        if (c.is("GET", "articlecomments/VoteForPost")) return comment(c, "VoteForPost");
        // --- account and settings ---
        if (c.is("GET", "v1/accounts/current/profile")) return profile(c.account());
        if (c.is("GET", "social/profiles/current")) {
            Store.Account a = c.account();
            JsonObject o = obj("EnAccountNumber", String.valueOf(a.number));
            o.addProperty("ProfileId", String.valueOf(a.number));
            o.addProperty("Nickname", nickname(a));
            return o;
        }
        if (c.is("PUT", "v1/accounts/current/email")) {
            String email = str(body(c), "email");
            if (email == null || !email.matches("[^@\\s]+@[^@\\s]+")) throw new HttpError(400, "BadRequest", "A valid e-mail address is required");
            synchronized (store) {
                c.account().fields.put("email", email.trim());
            }
            return profile(c.account());
        }
        if (c.is("PUT", "v1/accounts/current/password")) {
            JsonObject b = body(c);
            String next = str(b, "newPassword");
            synchronized (store) {
                Store.Account a = c.account();
                if (a.device || !a.password.equals(str(b, "currentPassword"))) throw new HttpError(400, "Wrong password", "The current password does not match");
                if (next == null || next.isEmpty()) throw new HttpError(400, "BadRequest", "A new password is required");
                a.password = next;
            }
            return obj("Result", true);
        }
        if (c.is("GET", "v1/accounts/current/notificationsettings")) return GSON.toJsonTree(c.account().notificationSettings);
        if (c.is("PUT", "v1/accounts/current/notificationsettings")) {
            Store.Account a = c.account();
            for (Map.Entry<String, JsonElement> e : body(c).entrySet()) {
                a.notificationSettings.put(e.getKey(), GSON.fromJson(e.getValue(), Object.class));
            }
            return GSON.toJsonTree(a.notificationSettings);
        }
        if (c.is("GET", "mynewspapers/GetMyNewspapers")) {
            JsonArray list = new JsonArray();
            synchronized (store) {
                for (String cid : c.account().followed) list.add(obj("CID", cid));
            }
            return list;
        }
        if (c.is("GET", "mynewspapers/(AddByCid|DeleteMyNewspaper)")) {
            String cid = c.q("cid");
            if (cid == null || !catalog.publications.containsKey(cid.toLowerCase(Locale.US))) {
                throw new HttpError(404, "NotFound", "No such title");
            }
            synchronized (store) {
                if (c.group(1).equalsIgnoreCase("AddByCid")) c.account().followed.add(cid.toLowerCase(Locale.US));
                else c.account().followed.remove(cid.toLowerCase(Locale.US));
            }
            return obj("Result", true);
        }
        throw new HttpError(404, "NotFound", "Unknown path: " + c.method + " " + c.path);
    }

    // --- configuration ---

    private static JsonElement config(String base) {
        JsonObject config = new JsonObject();
        config.add("analytics", obj("PageViewDebounceTimeout", 3000));
        JsonObject imageServer = new JsonObject();
        imageServer.add("download", obj("url", base + "content/images/"));
        config.add("imageServer", imageServer);
        JsonObject radio = obj("baseUrl", base + "content/radio/");
        radio.addProperty("providerId", "local");
        config.add("radio", radio);
        JsonObject root = new JsonObject();
        root.add("config", config);
        return root;
    }

    /**
     * The sign-in page of an external provider (the library's: it asks for the reader's card).
     * Given the card, it ties the request key to that identity and sends the browser back to the
     * app's returnUrl; register-by-key then signs the identity in.
     */
    private StubServer.Reply externalSignIn(Call c) {
        String card = c.q("card");
        if (card == null || card.isBlank()) {
            StringBuilder form = new StringBuilder("<html><body><form>");
            for (Map.Entry<String, String> e : c.query.entrySet()) form.append("<input type=\"hidden\" name=\"").append(Xml.escape(e.getKey())).append("\" value=\"").append(Xml.escape(e.getValue())).append("\">");
            return StubServer.Reply.text(200, "text/html", form.append("Library card: <input name=\"card\"><input type=\"submit\"></form></body></html>").toString());
        }
        String identity = c.q("provider") + ":" + card.trim();
        boolean isNew;
        synchronized (store) {
            if (!"".equals(store.requestKeys.get(c.q("key")))) return StubServer.Reply.redirect(c.q("returnUrl") + "?error_code=500");
            store.requestKeys.put(c.q("key"), identity);
            isNew = store.find(identity) == null;
        }
        return StubServer.Reply.redirect(c.q("returnUrl") + "?isUserNew=" + (isNew ? "True" : "False"));
    }

    private static JsonElement clientConfig() {
        JsonObject ui = new JsonObject();
        JsonArray signIn = new JsonArray();
        // The sign-in screen's ways in: e-mail and password, and the library's own sign-in page.
        for (String name : new String[] {"email", "library"}) {
            JsonObject system = obj("name", name);
            system.addProperty("isPrimary", true);
            signIn.add(system);
        }
        ui.add("signIn", obj("externalSystems", signIn));
        ui.add("manageAccount", obj("externalSystems", new JsonArray()));
        return obj("ui", ui);
    }

    // --- catalog and issues ---

    private JsonElement publications(Call c) {
        String q = c.q("q") == null ? "" : c.q("q").toLowerCase(Locale.ROOT);
        List<Catalog.Publication> found = new ArrayList<>();
        for (Catalog.Publication p : catalog.publications.values()) {
            if (p.title.toLowerCase(Locale.ROOT).contains(q) || p.cid.equals(q)) found.add(p);
        }
        String order = c.q("orderBy") == null ? "" : c.q("orderBy");
        if (order.startsWith("name")) found.sort(Comparator.comparing(p -> p.title));
        if (order.startsWith("latestIssueDate")) found.sort(Comparator.comparing((Catalog.Publication p) -> p.latest().date).reversed());
        int from = Math.max(0, Content.intOr(c.q("offset"), 0));
        int to = Math.min(found.size(), from + Math.max(0, Content.intOr(c.q("limit"), 20)));
        JsonArray items = new JsonArray();
        List<Catalog.Publication> all = new ArrayList<>(catalog.publications.values());
        for (Catalog.Publication p : found.subList(Math.min(from, to), to)) {
            int index = all.indexOf(p);
            JsonObject o = obj("id", index + 1);
            o.addProperty("name", p.title);
            o.addProperty("cid", p.cid);
            o.addProperty("slug", Titles.slug(p.title));
            o.addProperty("isFree", p.free);
            o.addProperty("countryIso", p.countryIso);
            o.addProperty("language", p.language);
            JsonObject latest = obj("id", (index + 1) * 100 + 1);
            latest.addProperty("cid", p.cid);
            latest.addProperty("issueDate", p.latest().date.format(Catalog.ISO_DATE) + "T00:00:00Z");
            o.add("latestIssue", latest);
            items.add(o);
        }
        JsonObject result = obj("items", items);
        result.addProperty("totalCount", found.size());
        return result;
    }

    /**
     * The featured titles, newest latest issue first, then by title. For a given title: the other
     * titles in its language, those of its category first.
     */
    private List<Catalog.Publication> featured(Catalog.Publication like) {
        List<Catalog.Publication> list = new ArrayList<>();
        for (Catalog.Publication p : catalog.publications.values()) {
            if (like == null || (p != like && p.language.equals(like.language))) list.add(p);
        }
        Comparator<Catalog.Publication> order = Comparator.comparing((Catalog.Publication p) -> p.latest().date).reversed()
            .thenComparing(p -> p.title);
        if (like != null) order = Comparator.comparing((Catalog.Publication p) -> p.category != like.category).thenComparing(order);
        list.sort(order);
        return list;
    }

    private JsonArray featuredItems(List<Catalog.Publication> list) {
        JsonArray items = new JsonArray();
        for (int n = 0; n < list.size(); n++) items.add(obj("publication", featuredPublication(list.get(n), n + 1)));
        return items;
    }

    private JsonObject featuredPublication(Catalog.Publication p, int rank) {
        JsonObject o = obj("id", new ArrayList<>(catalog.publications.values()).indexOf(p) + 1);
        o.addProperty("cid", p.cid);
        o.addProperty("type", p.everyDays == 1 ? "newspaper" : "magazine");
        o.addProperty("displayName", p.title);
        o.addProperty("displayNameLang", p.language);
        o.addProperty("slug", Titles.slug(p.title));
        o.addProperty("language", p.language);
        o.addProperty("isSupplement", false);
        o.addProperty("isFree", p.free);
        o.addProperty("isSmart", false);
        o.addProperty("rank", rank);
        JsonObject latest = obj("issueDate", p.latest().date.format(Catalog.ISO_DATE) + "T00:00:00Z");
        Catalog.Page first = p.latest().pages.get(0);
        JsonObject page = obj("width", first.width);
        page.addProperty("height", first.height);
        latest.add("firstPage", page);
        o.add("latestIssue", latest);
        JsonArray categories = new JsonArray();
        categories.add(Integer.parseInt(p.category.id));
        o.add("categories", categories);
        JsonArray countries = new JsonArray();
        countries.add(p.countryIso);
        o.add("countries", countries);
        return o;
    }

    private Catalog.Issue issue(String id) throws HttpError {
        Catalog.Issue i = catalog.issueById(id);
        if (i == null) throw new HttpError(404, "NotFound", "No such issue: " + id);
        return i;
    }

    private static JsonElement issueInfo(Catalog.Issue i) {
        JsonObject o = obj("IssueId", i.id);
        o.addProperty("CID", i.publication.cid);
        o.addProperty("IssueDate", i.date.format(Catalog.ISO_DATE));
        o.addProperty("Title", i.publication.title);
        o.addProperty("Slug", Titles.slug(i.publication.title));
        o.addProperty("Pages", i.pages.size());
        o.addProperty("Language", i.publication.language);
        o.addProperty("CountryIso", i.publication.countryIso);
        return o;
    }

    private static JsonElement pagesMetadata(Catalog.Issue i, List<String> numbers) {
        JsonArray pages = new JsonArray();
        for (Catalog.Page p : i.pages) {
            if (!numbers.isEmpty() && !numbers.contains(String.valueOf(p.number))) continue;
            JsonObject o = obj("PageNumber", p.number);
            o.addProperty("PageName", String.valueOf(p.number));
            o.addProperty("Section", p.section);
            o.addProperty("Width", p.width);
            o.addProperty("Height", p.height);
            JsonArray articles = new JsonArray();
            for (Catalog.Article a : p.articles) {
                JsonObject ao = obj("Id", a.id);
                ao.addProperty("Title", a.title);
                ao.addProperty("X", a.x);
                ao.addProperty("Y", a.y);
                ao.addProperty("Width", a.w);
                ao.addProperty("Height", a.h);
                articles.add(ao);
            }
            o.add("Articles", articles);
            pages.add(o);
        }
        return obj("Pages", pages);
    }

    // --- articles ---

    private Catalog.Article article(String id) throws HttpError {
        Catalog.Article a = id == null ? null : catalog.articles.get(id.trim());
        if (a == null) throw new HttpError(404, "NotFound", "No such article: " + id);
        return a;
    }

    /** The articles of each title's latest issue (or of one category's titles), newest first. */
    private List<Catalog.Article> latestArticles(String categoryId) {
        List<Catalog.Article> list = new ArrayList<>();
        for (Catalog.Publication p : catalog.publications.values()) {
            if (categoryId == null || categoryId.equals(p.category.id) || categoryId.equalsIgnoreCase(p.category.name)) {
                list.addAll(p.latest().articles());
            }
        }
        // Newest first; within a day the titles take turns, front-page stories first.
        list.sort(Comparator.comparing((Catalog.Article a) -> a.issue().date).reversed()
            .thenComparing(a -> a.issue().articles().indexOf(a)));
        return list;
    }

    /** Capitalised article form (home feed, GetItems, collections). */
    private JsonObject caps(Catalog.Article a, Call c) {
        boolean full = store.hasAccess(c.account, a.issue());
        Catalog.Issue i = a.issue();
        JsonObject o = new JsonObject();
        o.addProperty("Id", a.id);
        o.addProperty("ArticleId", a.id);
        o.addProperty("ArticleType", 0);
        o.addProperty("Title", a.title);
        o.addProperty("Subtitle", a.subtitle);
        o.addProperty("Byline", a.author);
        JsonObject issue = obj("Id", i.id);
        issue.addProperty("CID", i.publication.cid);
        issue.addProperty("Date", i.date.format(Catalog.ISO_DATE));
        issue.addProperty("Title", i.publication.title);
        issue.addProperty("Language", i.publication.language);
        issue.addProperty("Country", i.publication.countryIso);
        o.add("Issue", issue);
        JsonArray blocks = new JsonArray();
        for (String p : full ? a.paragraphs : a.paragraphs.subList(0, 1)) {
            JsonObject b = obj("Role", "text");
            b.addProperty("Text", p);
            blocks.add(b);
        }
        o.add("Blocks", blocks);
        JsonArray images = new JsonArray();
        JsonObject img = obj("Id", a.imageId);
        img.addProperty("Url", c.base + "content/images/" + a.imageId + ".png");
        img.addProperty("Width", 320);
        img.addProperty("Height", 200);
        images.add(img);
        o.add("Images", images);
        o.addProperty("Rate", 0.0);
        o.addProperty("LikeItVotes", store.articleVotes(a.id, 1));
        o.addProperty("HateItVotes", store.articleVotes(a.id, -1));
        o.addProperty("CurrentUserVote", store.articleVote(a.id, c.account));
        o.addProperty("PostsCount", store.comments(a.id).size());
        o.addProperty("SimilarsCount", 0);
        o.addProperty("PageName", String.valueOf(a.page.number));
        o.addProperty("Page", a.page.number);
        o.addProperty("Section", a.page.section);
        o.addProperty("Language", i.publication.language);
        o.addProperty("OriginalLanguage", i.publication.language);
        o.add("Restrictions", obj("CommentsDisabled", false));
        o.addProperty("IsTeaser", !full);
        return o;
    }

    /** Lower-case article form (v1/articles, search), with the text the account may read. */
    private JsonObject lower(Catalog.Article a, Call c) {
        boolean full = store.hasAccess(c.account, a.issue());
        Catalog.Issue i = a.issue();
        Catalog.Publication p = i.publication;
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("title", a.title);
        o.addProperty("subtitle", a.subtitle);
        o.addProperty("author", a.author);
        JsonObject publication = obj("cid", p.cid);
        publication.addProperty("title", p.title);
        publication.addProperty("countryIso", p.countryIso);
        publication.addProperty("language", p.language);
        JsonObject issue = obj("id", i.id);
        issue.addProperty("cid", p.cid);
        issue.addProperty("date", i.date.format(Catalog.ISO_DATE));
        issue.addProperty("title", p.title);
        JsonObject page = obj("number", a.page.number);
        page.addProperty("name", String.valueOf(a.page.number));
        issue.add("page", page);
        issue.add("newspaper", publication.deepCopy());
        o.add("issue", issue);
        o.add("publication", publication);
        JsonArray images = new JsonArray();
        JsonObject img = obj("id", a.imageId);
        img.addProperty("url", c.base + "content/images/" + a.imageId + ".png");
        img.addProperty("width", 320);
        img.addProperty("height", 200);
        images.add(img);
        o.add("images", images);
        JsonArray paragraphs = new JsonArray();
        JsonObject title = obj("type", "title");
        title.addProperty("text", a.title);
        paragraphs.add(title);
        List<String> readable = full ? a.paragraphs : a.paragraphs.subList(0, 1);
        for (String text : readable) {
            JsonObject para = obj("type", "text");
            para.addProperty("text", text);
            paragraphs.add(para);
        }
        o.add("paragraphs", paragraphs);
        o.addProperty("shortContent", a.paragraphs.get(0));
        o.addProperty("text", String.join("\n", readable));
        JsonObject votes = obj("likes", store.articleVotes(a.id, 1));
        votes.addProperty("dislikes", store.articleVotes(a.id, -1));
        votes.addProperty("userVote", store.articleVote(a.id, c.account));
        o.add("votes", votes);
        o.addProperty("rate", 0.0);
        o.addProperty("language", p.language);
        o.addProperty("originalLanguage", p.language);
        o.addProperty("commentsCount", store.comments(a.id).size());
        o.addProperty("similarArticlesCount", 0);
        o.addProperty("isTeaser", !full);
        return o;
    }

    /** One page of feed items; the paging tokens are "o" + the item offset. */
    private JsonElement feed(Call c, List<Catalog.Article> articles, boolean tokens) {
        int limit = Content.intOr(c.q("limit"), 20);
        int offset;
        if (tokens) {
            String token = c.q("token");
            int at = token != null && token.matches("o\\d+") ? Integer.parseInt(token.substring(1)) : 0;
            offset = "-1".equals(c.q("direction")) ? Math.max(0, at - limit) : at;
            if ("-1".equals(c.q("direction"))) limit = Math.min(limit, at);
        } else {
            String start = c.q("startToken");
            offset = start != null && start.matches("o\\d+") ? Integer.parseInt(start.substring(1)) : Content.intOr(c.q("offset"), 0);
        }
        JsonArray items = new JsonArray();
        int end = Math.min(articles.size(), offset + Math.max(0, limit));
        for (int n = offset; n < end; n++) {
            Catalog.Article a = articles.get(n);
            JsonObject item = obj("id", a.id);
            item.addProperty("type", 1);
            item.add("data", caps(a, c));
            JsonObject section = obj("type", 0);
            section.addProperty("id", a.issue().publication.cid);
            section.addProperty("name", a.issue().publication.title);
            section.addProperty("locale", a.issue().publication.language + "-" + a.issue().publication.countryIso.toUpperCase(Locale.US));
            item.add("section", section);
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("firstToken", "o" + offset);
        meta.addProperty("lastToken", "o" + end);
        meta.addProperty("totalCount", articles.size());
        JsonObject page = obj("items", items);
        page.add("meta", meta);
        return page;
    }

    /** The account's past searches that start with the pattern, the latest first. */
    private JsonElement history(Call c) throws HttpError {
        String pattern = c.q("pattern") == null ? "" : c.q("pattern").toLowerCase(Locale.ROOT);
        List<String> past = c.account().searches;
        JsonArray out = new JsonArray();
        for (int n = past.size() - 1; n >= 0 && out.size() < Content.intOr(c.q("rowCount"), 10); n--) {
            if (past.get(n).toLowerCase(Locale.ROOT).startsWith(pattern)) out.add(past.get(n));
        }
        return out;
    }

    private JsonElement search(Call c) {
        String query = c.q("Query");
        if (c.account != null && query != null && !query.isBlank()) {
            c.account.searches.remove(query);
            c.account.searches.add(query);
        }
        List<String> words = new ArrayList<>();
        for (String w : (query == null ? "" : query).toLowerCase(Locale.ROOT).split("\\s+")) if (!w.isEmpty()) words.add(w);
        List<String> languages = split(c.q("Languages"));
        List<String> countries = split(c.q("Countries"));
        List<Catalog.Article> hits = new ArrayList<>();
        if (!words.isEmpty()) {
            for (Catalog.Article a : catalog.articles.values()) {
                Catalog.Publication p = a.issue().publication;
                if (!languages.isEmpty() && !languages.contains(p.language)) continue;
                if (!countries.isEmpty() && !countries.contains(p.countryIso)) continue;
                String text = (a.title + " " + a.subtitle + " " + a.author + " " + a.text()).toLowerCase(Locale.ROOT);
                boolean all = true;
                for (String w : words) all &= text.contains(w);
                if (all) hits.add(a);
            }
        }
        hits.sort(Comparator.comparing((Catalog.Article a) -> a.issue().date).reversed());
        int from = Math.max(0, Content.intOr(c.q("ContinuationToken"), 0));
        int limit = Content.intOr(c.q("Limit"), 20);
        JsonArray items = new JsonArray();
        JsonArray regions = new JsonArray();
        int to = Math.min(hits.size(), from + Math.max(0, limit));
        for (int n = from; n < to; n++) {
            JsonObject article = lower(hits.get(n), c);
            article.addProperty("type", 1);
            items.add(article);
            regions.add(obj("RegionId", hits.get(n).id));
        }
        JsonObject result = obj("items", items);
        // The app's search reads the hits' ids from "Articles" and fetches them through articles/GetItems.
        result.add("Articles", regions);
        result.addProperty("totalCount", hits.size());
        result.addProperty("continuationToken", to < hits.size() ? to : -1);
        return result;
    }

    private JsonElement latestRead(Call c) throws HttpError {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (String report : c.account().openReports) {
                Catalog.Issue i = catalog.issueById(report.substring(0, report.indexOf('|')));
                if (i == null) continue;
                JsonObject o = obj("cid", i.publication.cid);
                o.addProperty("w", 600);
                o.addProperty("h", 800);
                o.addProperty("d", i.date.format(Catalog.COMPACT_DATE));
                list.add(o);
            }
        }
        return list;
    }

    private JsonObject votes(String articleId, Store.Account a) throws HttpError {
        String id = article(articleId).id;
        JsonObject o = obj("Vote", store.articleVote(id, a));
        o.addProperty("LikeItVotes", store.articleVotes(id, 1));
        o.addProperty("HateItVotes", store.articleVotes(id, -1));
        return o;
    }

    // --- collections ---

    private Store.Account user(Call c, String userId) throws HttpError {
        if (c.account != null && (userId.equals(String.valueOf(c.account.number)) || userId.equalsIgnoreCase("current")
            || userId.equalsIgnoreCase(c.account.userName))) {
            return c.account;
        }
        synchronized (store) {
            for (Store.Account a : store.accountsByName.values()) {
                if (userId.equals(String.valueOf(a.number))) return a;
            }
        }
        throw new HttpError(404, "NotFound", "No such user");
    }

    private JsonArray collections(Store.Account a) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (Store.Collection col : a.collections.values()) list.add(collection(col));
        }
        return list;
    }

    private static JsonObject collection(Store.Collection col) {
        JsonObject o = obj("id", col.id);
        o.addProperty("name", col.name);
        o.addProperty("contentCount", String.valueOf(col.articleIds.size()));
        o.addProperty("isPublic", col.isPublic);
        o.addProperty("type", col.type);
        return o;
    }

    private JsonElement articleCollections(Store.Account a, String articleId) {
        JsonArray list = new JsonArray();
        synchronized (store) {
            for (Store.Collection col : a.collections.values()) {
                if (col.articleIds.contains(articleId)) list.add(collection(col));
            }
        }
        return obj("collections", list);
    }

    /** Sets the article's collections to the given ones; an entry with a name and no id is a new collection. */
    private JsonElement putArticleCollections(Call c, String articleId) throws HttpError {
        Store.Account a = c.account();
        JsonElement parsed = JsonParser.parseString(c.body == null || c.body.isEmpty() ? "[]" : c.body);
        JsonArray wanted = parsed.isJsonArray() ? parsed.getAsJsonArray() : parsed.getAsJsonObject().getAsJsonArray("collections");
        if (wanted == null) throw new HttpError(400, "BadRequest", "Expected a collections array");
        synchronized (store) {
            List<Store.Collection> chosen = new ArrayList<>();
            for (JsonElement e : wanted) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : obj("id", e.getAsString());
                String id = str(o, "id");
                Store.Collection col = id == null ? store.newCollection(a, str(o, "name")) : a.collections.get(id);
                if (col == null) throw new HttpError(404, "NotFound", "No such collection: " + id);
                chosen.add(col);
            }
            for (Store.Collection col : a.collections.values()) col.articleIds.remove(articleId);
            for (Store.Collection col : chosen) col.articleIds.add(articleId);
        }
        return articleCollections(a, articleId);
    }

    private JsonElement collectionItems(Call c, Store.Account owner, String collectionId) throws HttpError {
        List<String> ids = new ArrayList<>();
        synchronized (store) {
            if ("all".equalsIgnoreCase(collectionId)) {
                for (Store.Collection col : owner.collections.values()) {
                    for (String id : col.articleIds) if (!ids.contains(id)) ids.add(id);
                }
            } else {
                Store.Collection col = owner.collections.get(collectionId);
                if (col == null || (owner != c.account && !col.isPublic)) throw new HttpError(404, "NotFound", "No such collection");
                ids.addAll(col.articleIds);
            }
        }
        int from = Content.intOr(c.q("startToken"), 0);
        int to = Math.min(ids.size(), from + Math.max(0, Content.intOr(c.q("limit"), 18)));
        JsonArray items = new JsonArray();
        for (int n = from; n < to; n++) {
            Catalog.Article a = catalog.articles.get(ids.get(n));
            if (a == null) continue;
            JsonObject item = obj("Id", a.id);
            item.addProperty("Type", 1);
            item.add("Data", caps(a, c));
            items.add(item);
        }
        JsonObject meta = new JsonObject();
        if (to < ids.size()) meta.addProperty("LastToken", String.valueOf(to)); else meta.add("LastToken", JsonNull.INSTANCE);
        JsonObject page = obj("Items", items);
        page.add("Meta", meta);
        return page;
    }

    // --- comments ---

    private JsonObject thread(Catalog.Article a, Store.Account viewer) {
        JsonObject t = obj("ArticleId", a.id);
        t.addProperty("ArticleTitle", a.title);
        t.addProperty("IssueId", a.issue().id);
        t.addProperty("LikeItVotes", store.articleVotes(a.id, 1));
        t.addProperty("HateItVotes", store.articleVotes(a.id, -1));
        t.addProperty("CurrentArticleVote", store.articleVote(a.id, viewer));
        JsonArray posts = new JsonArray();
        synchronized (store) {
            for (Store.Comment cm : store.comments(a.id)) {
                JsonObject p = new JsonObject();
                p.addProperty("PostId", String.valueOf(cm.postId));
                p.addProperty("IsDeleted", cm.deleted);
                p.addProperty("ParentPostId", String.valueOf(cm.parentPostId));
                p.addProperty("RawText", cm.deleted ? "" : cm.text);
                p.add("CommentKey", JsonNull.INSTANCE);
                p.addProperty("UserAccountNumber", cm.author.number);
                JsonObject profile = obj("Nickname", nickname(cm.author));
                profile.addProperty("UserName", nickname(cm.author));
                profile.addProperty("PhotoUrl", "");
                profile.addProperty("EnAccountNumber", String.valueOf(cm.author.number));
                p.add("UserProfile", profile);
                p.addProperty("PostTimeStamp", cm.time);
                p.addProperty("LikeItVotes", cm.count(1));
                p.addProperty("HateItVotes", cm.count(-1));
                if (viewer != null && cm.votes.containsKey(viewer.number)) p.addProperty("CurrentVote", cm.votes.get(viewer.number));
                else p.add("CurrentVote", JsonNull.INSTANCE);
                p.add("Artifacts", new JsonArray());
                posts.add(p);
            }
        }
        t.addProperty("PostsCount", posts.size());
        t.add("Posts", posts);
        return t;
    }

    private JsonElement comment(Call c, String action) throws HttpError {
        Store.Account a = c.account();
        Map<String, String> form = Content.query(c.body);
        form.putAll(c.query);
        if (action.equals("AbuseReport")) return obj("Result", true);
        if (action.equals("VoteForPost")) {
            Store.Comment cm = store.comment(null, Long.parseLong(form.get("postId")));
            if (cm == null) throw new HttpError(404, "NotFound", "No such comment");
            int vote = Integer.parseInt(form.get("vote"));
            synchronized (store) {
                if (vote == 0) cm.votes.remove(a.number); else cm.votes.put(a.number, vote > 0 ? 1 : -1);
            }
            JsonObject o = obj("PostId", String.valueOf(cm.postId));
            o.addProperty("LikeItVotes", cm.count(1));
            o.addProperty("HateItVotes", cm.count(-1));
            o.addProperty("CurrentVote", vote);
            return o;
        }
        Catalog.Article article = article(form.get("articleId"));
        if (action.equals("PostComment")) {
            String text = form.get("text");
            if (text == null || text.trim().isEmpty()) throw new HttpError(400, "BadRequest", "Empty comment");
            String parent = form.get("parentPostId");
            store.addComment(a, article.id, article.issue().id, parent == null || parent.isEmpty() ? 0 : Long.parseLong(parent), text);
        } else {
            String id = form.containsKey("postId") ? form.get("postId") : form.get("parentPostId");
            Store.Comment cm = id == null ? null : store.comment(article.id, Long.parseLong(id));
            if (cm == null) throw new HttpError(404, "NotFound", "No such comment");
            if (cm.author != a) throw new HttpError(403, "Forbidden", "Only the author may change a comment");
            synchronized (store) {
                if (action.equals("DeleteComment")) cm.deleted = true; else cm.text = form.get("text");
            }
        }
        return obj("comments", thread(article, a));
    }

    private static String nickname(Store.Account a) {
        String first = a.field("first-name");
        if (first != null && !first.isEmpty()) return first;
        return a.device ? "Reader " + a.number : a.userName.replaceFirst("@.*", "");
    }

    private JsonElement profile(Store.Account a) {
        JsonObject o = obj("accountNumber", a.number);
        o.addProperty("userName", a.userName);
        o.addProperty("firstName", a.field("first-name"));
        o.addProperty("lastName", a.field("last-name"));
        o.addProperty("nickname", nickname(a));
        o.addProperty("email", a.device ? null : a.fields.getOrDefault("email", a.userName));
        o.addProperty("isDeviceAccount", a.device);
        return o;
    }

    // --- helpers ---

    private static JsonObject body(Call c) throws HttpError {
        try {
            return JsonParser.parseString(c.body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "BadRequest", "Expected a JSON object body");
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim().toLowerCase(Locale.ROOT));
        return out;
    }

    static JsonObject obj(String name, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonElement) o.add(name, (JsonElement) value);
        else if (value instanceof Number) o.addProperty(name, (Number) value);
        else if (value instanceof Boolean) o.addProperty(name, (Boolean) value);
        else o.addProperty(name, value == null ? null : String.valueOf(value));
        return o;
    }

    private static StubServer.Reply json(int status, JsonElement body) {
        return StubServer.Reply.text(status, "application/json; charset=utf-8", GSON.toJson(body));
    }
}
