/*
 * Local stand-in for the app's server: NOT the real service. This file writes the catalog side of
 * the delivery-queue replies from the stand-in's data: the title catalog (get-titles), the custom
 * category view (get-titles-view), each title's latest issue (get-latest-issue-info), an account's delivered issues (get-messages), and the
 * subscription products on offer (get-bundles, get-subscriptions-list) next to the ones a test
 * granted to an account (get-active-user-bundles).
 */
package stubs.server;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

final class Titles {
    private Titles() {
    }

    /** A subscription product on offer: all titles of one country, or of every country. */
    static final class Bundle {
        final String id, sku, name, price, country;
        Bundle(String id, String sku, String name, String price, String country) {
            this.id = id; this.sku = sku; this.name = name; this.price = price; this.country = country;
        }
        boolean covers(Catalog.Publication p) {
            return !p.free && (country == null || country.equals(p.countryIso));
        }
    }

    static List<Bundle> offers(Catalog catalog) {
        List<Bundle> list = new ArrayList<>();
        for (Catalog.Country c : Catalog.COUNTRIES) {
            list.add(new Bundle("20" + list.size(), "sub." + c.iso, "All titles: " + c.name,
                "fr".equals(c.iso) ? "9,99 €" : "£8.99", c.iso));
        }
        list.add(new Bundle("20" + list.size(), "sub.all", "All titles", "£14.99", null));
        return list;
    }

    static List<Bundle> bundlesFor(Catalog catalog, Catalog.Publication p) {
        List<Bundle> list = new ArrayList<>();
        for (Bundle b : offers(catalog)) if (b.covers(p)) list.add(b);
        return list;
    }

    static String titles(Catalog catalog, Store store, Store.Account account) {
        Xml.Out out = new Xml.Out();
        StringBuilder featured = new StringBuilder();
        for (Catalog.Publication p : catalog.publications.values()) {
            Catalog.Country c = catalog.country(p.countryIso);
            out.open("newspaper", "cid", p.cid, "title", p.title, "parent-name", p.publisher, "reading-allowed", "1",
                "printing-allowed", "1", "export-allowed", "1", "enable-smart", "1", "image-background-color", p.color,
                "media", "newspaper", "is-right-to-left", "0", "rate", "0", "supplement-name", "", "schedule", p.schedule,
                "subscribed", store.subscribed(account, p.cid) ? "1" : "0", "countryISOCode", p.countryIso,
                "language", p.languageName, "languageISOCode", p.language, "is-favorite", "0", "is-free", p.free ? "1" : "0",
                "parent-cid", p.cid, "is-language-supported", "1", "preview-width", "600", "preview-height", "800",
                "regional-parent-cid", "", "regional-parent-name", "", "alternative-names", "", "slug", slug(p.title),
                "type", "Newspaper", "latest-issue-date", p.latest().date.format(Catalog.ISO_DATE));
            out.open("countries").open("country", "ISOCode", c.iso, "name", c.name).empty("region", "name", c.region).close().close();
            out.open("categories").empty("category", "id", p.category.id, "name", p.category.name,
                "display-name", p.category.name, "slug", slug(p.category.name), "order", p.category.order).close();
            out.close();
            if (!p.free) featured.append(featured.length() == 0 ? "" : ",").append(p.cid);
        }
        out.open("groups", "min-items", "1");
        for (Catalog.Country c : Catalog.COUNTRIES) {
            out.open("group", "name", c.name);
            for (Catalog.Publication p : catalog.publications.values()) {
                if (p.countryIso.equals(c.iso)) out.empty("title", "cid", p.cid);
            }
            out.close();
        }
        out.close();
        return out.leaf("FeaturedTitles", featured).toString();
    }

    /** The latest issue of each title asked for in titles/cid (of every title when none is). */
    static String latestIssueInfo(Catalog catalog, Element rq) {
        List<String> cids = new ArrayList<>();
        for (Element cid : Xml.children(Xml.child(rq, "titles"))) cids.add(cid.getTextContent().trim().toLowerCase());
        Xml.Out out = new Xml.Out();
        for (Catalog.Publication p : catalog.publications.values()) {
            if (!cids.isEmpty() && !cids.contains(p.cid)) continue;
            String date = p.latest().date.format(Catalog.ISO_DATE);
            out.empty("newspaper", "cid", p.cid, "latest-issue-date", date, "activation-date", date,
                "issue-version", p.latest().version, "expunge-version", "", "layout-version", "0", "radio-disabled", "0",
                "preview-width", "600", "preview-height", "800");
        }
        return out.toString();
    }

    /** An issue's articles to listen to, by section, each with its audio under content/radio/. */
    static String radio(Catalog catalog, Element rq, String base) throws DeliveryQueue.DqError {
        Catalog.Issue issue = catalog.issue(Xml.text(rq, "cid"), Xml.text(rq, "issueDate"));
        if (issue == null) throw new DeliveryQueue.DqError(3, "No such issue");
        Xml.Out out = new Xml.Out().empty("issue", "free-play-duration", "15", "free-articles", "1", "vote-disabled", "0")
            .leaf("page-image-url", base + "content/getimage.aspx?cid=" + issue.publication.cid + "&date=" + issue.date.format(Catalog.COMPACT_DATE)).open("pages");
        for (Catalog.Page p : issue.pages) out.empty("page", "page-number", p.number, "page-name", p.section, "page-width", p.width, "page-height", p.height);
        out.close().open("sections");
        for (Catalog.Page p : issue.pages) {
            out.open("section", "name", p.section).open("articles");
            for (Catalog.Article a : p.articles) {
                out.empty("article", "article-id", a.id, "article-id-long", a.id, "article-key", a.id, "title", a.title, "article-x", a.x,
                    "article-y", a.y, "article-width", a.w, "article-height", a.h, "article-audio-url", base + "content/radio/" + a.id + ".wav",
                    "user-vote", 0, "like-it-votes", 0, "hate-it-votes", 0, "page-number", p.number);
            }
            out.close().close();
        }
        return out.close().toString();
    }

    static String titlesView(Catalog catalog) {
        Xml.Out out = new Xml.Out().open("categories");
        for (Catalog.Category c : Catalog.CATEGORIES) {
            out.empty("category", "id", c.id, "name", c.name, "display-name", c.name, "slug", slug(c.name), "order", c.order);
        }
        out.close().open("publications");
        for (Catalog.Publication p : catalog.publications.values()) {
            out.open("publication", "cid", p.cid, "tag", p.countryIso, "night-edition", "");
            out.empty("category", "id", p.category.id, "name", p.category.name);
            out.close();
        }
        return out.close().toString();
    }

    static String messages(Store store, Store.Account a, Element rq, String base, Store.Activation act) {
        Xml.Out out = new Xml.Out();
        Element reports = Xml.child(rq, "print-reports");
        if (reports != null) {
            out.open("open-reports-result");
            synchronized (store) {
                for (Element open : Xml.children(reports)) {
                    a.openReports.add(open.getAttribute("issueid") + "|" + open.getAttribute("datetime"));
                    out.empty("open", "guid", open.getAttribute("guid"), "status", "1");
                }
            }
            out.close();
        }
        synchronized (store) {
            for (Store.Message m : a.messages) {
                if (a.deletedMessages.contains(m.id)) continue;
                Catalog.Issue i = m.issue;
                Catalog.Publication p = i.publication;
                out.open("message", "id", m.id, "type", "newspaper", "sent-time", DeliveryQueue.sentTime(m.sentTime));
                out.leaf("issue-id", i.id).leaf("title", p.title).leaf("pages", i.pages.size()).leaf("enable-smart", "true")
                    .leaf("parent-name", p.publisher).leaf("supplement-name", "").leaf("parent-cid", p.cid)
                    .leaf("country", p.countryIso).leaf("language", p.language);
                for (String flag : new String[]{"sound-disabled", "smartflow-disabled", "bookmarks-restricted",
                    "page-printing-disabled", "article-printing-disabled", "comments-disabled", "article-email-sharing-disabled",
                    "translation-disabled", "translation-disabled-by-publisher", "copy-article-disabled"}) {
                    out.leaf(flag, "0");
                }
                out.leaf("vote", "0")
                    // The app appends "&clientVer=...&optionalParameters=true||...": the '|' in it is
                    // refused by the JDK's HttpServer, so the link names the activation itself and
                    // ends in '#', which keeps the appended part on the client.
                    .leaf("get-license-url3", base + "content/activate?issue=" + i.id + "&activationNumber=" + act.number + "#")
                    .leaf("expiration-date", i.date.plusDays(90).format(Catalog.ISO_DATE));
                out.close();
            }
        }
        return out.toString();
    }

    static String bundles(Catalog catalog) {
        Xml.Out out = new Xml.Out().open("bundles");
        List<Bundle> bundles = offers(catalog);
        for (Bundle b : bundles) {
            out.open("bundle", "product-id", b.id, "app-product-id", b.sku, "product-name", b.name,
                "product-type", "PrepaidIssueDates", "content-type", "1", "bundle-price", b.price,
                "currency", b.price.contains("€") ? "EUR" : "GBP", "is-subscription", "1", "is-unlimited", "0",
                "is-renewable", "1", "is-renewable-in-appstore", "1", "is-flexible", "0",
                "issue-date-from", "0", "issue-date-from-type", "d", "issue-date-to", "1", "issue-date-to-type", "m",
                "issues-limit", "0", "itunes-product-id", "", "status", "0",
                "bundle-start-date", java.time.LocalDate.now(java.time.ZoneOffset.UTC) + "T00:00:00");
            out.open("cids");
            for (Catalog.Publication p : catalog.publications.values()) {
                if (b.covers(p)) out.empty("item", "cid", p.cid, "title", p.title, "price", "", "is-exclude", "0", "apply-to-sections", "0");
            }
            out.close().close();
        }
        out.close().open("bundle-groups");
        StringBuilder ids = new StringBuilder();
        for (Bundle b : bundles) ids.append(ids.length() == 0 ? "" : ",").append(b.id);
        out.empty("bundle-group", "name", "Subscriptions", "bundleIds", ids);
        return out.close().toString();
    }

    static String activeBundles(Catalog catalog, Store store, Store.Account a) {
        Xml.Out out = new Xml.Out().open("user-bundles");
        synchronized (store) {
            for (Store.Grant g : a.grants) {
                boolean all = g.cid.equals("*");
                out.open("user-bundle", "user-product-id", g.userProductId, "product-id", all ? "all" : g.cid,
                    "product-name", all ? "All titles" : title(catalog, g.cid), "status-name", g.autoRenew ? "Active" : "Cancelled",
                    "renew-date", "", "is-auto-renewable", g.autoRenew ? "1" : "0", "is-subscription", "1",
                    "is-consumable", "0", "issue-date-to", "1", "issue-date-to-type", "m", "formatted-bundle-price", "");
                out.open("bundle-items");
                for (Catalog.Publication p : catalog.publications.values()) {
                    if (all || p.cid.equalsIgnoreCase(g.cid)) out.empty("item", "publication-cid", p.cid, "publication-name", p.title);
                }
                out.close().close();
            }
        }
        return out.close().toString();
    }

    static String subscriptionsList(Catalog catalog) {
        Xml.Out out = new Xml.Out();
        for (Bundle b : offers(catalog)) {
            out.open("subscription").leaf("product-id", b.sku).leaf("subscription-name", b.name).leaf("price", b.price)
                .leaf("additional-issue-price", "").leaf("issue-balance", "0").leaf("max-monitoring-alerts", "0")
                .leaf("back-issues", "30").leaf("max-auto-downloads", "5").leaf("reading-map-option", "0")
                .leaf("is-renewed", "1").leaf("is-print-subscription", "0").leaf("is-featured", b.country == null ? "1" : "0")
                .leaf("is-popular", "0").close();
        }
        return out.toString();
    }

    static String title(Catalog catalog, String cid) {
        Catalog.Publication p = catalog.publications.get(cid);
        return p == null ? cid : p.title;
    }

    static String slug(String s) {
        return java.text.Normalizer.normalize(s, java.text.Normalizer.Form.NFD).replaceAll("\\p{M}", "")
            .toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }
}
