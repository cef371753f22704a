/*
 * Local stand-in for the app's server: NOT the real service. This file holds the stand-in's small
 * catalog: a few made-up publications in two countries and two languages, each with several dated
 * issues, their pages, sections, articles and images. Everything is built in code from the small
 * tables below when the server starts; issue dates count back from the day the server starts, so
 * the latest issues are always recent. Article text is put together from a few topic sentences per
 * language, so a text search has something real to match.
 */
package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Catalog {
    static final DateTimeFormatter ISO_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    static final DateTimeFormatter COMPACT_DATE = DateTimeFormatter.ofPattern("yyyyMMdd", Locale.US);

    static final class Country {
        final String iso, name, region;
        Country(String iso, String name, String region) { this.iso = iso; this.name = name; this.region = region; }
    }

    static final class Category {
        final String id, name;
        final int order;
        Category(String id, String name, int order) { this.id = id; this.name = name; this.order = order; }
    }

    static final class Publication {
        final String cid, title, publisher, countryIso, language, languageName, schedule, sku;
        final boolean free;
        final int everyDays;
        final Category category;
        final String color;
        final List<Issue> issues = new ArrayList<>();

        Publication(String cid, String title, String publisher, String countryIso, String language, String languageName,
                    int everyDays, boolean free, Category category, String color) {
            this.cid = cid; this.title = title; this.publisher = publisher; this.countryIso = countryIso;
            this.language = language; this.languageName = languageName; this.everyDays = everyDays;
            this.free = free; this.category = category; this.color = color;
            this.schedule = everyDays == 1 ? "1111111" : "0000001";
            this.sku = "issue." + cid;
        }

        Issue latest() { return issues.get(0); }
    }

    static final class Issue {
        final Publication publication;
        final LocalDate date;
        final String id;
        final int version = 1;
        final List<Page> pages = new ArrayList<>();

        Issue(Publication publication, LocalDate date) {
            this.publication = publication;
            this.date = date;
            // Issue ids are the 4-letter cid, the date and a version suffix; the app keys issues on
            // the first 12 characters (cid + yyyyMMdd) and takes the cid from the first 4.
            this.id = publication.cid + date.format(COMPACT_DATE) + String.format(Locale.US, "%014d", version);
        }

        List<Article> articles() {
            List<Article> all = new ArrayList<>();
            for (Page p : pages) all.addAll(p.articles);
            return all;
        }
    }

    static final class Page {
        final Issue issue;
        final int number;
        final String section;
        final int width = 1200, height = 1600;
        final List<Article> articles = new ArrayList<>();
        Page(Issue issue, int number, String section) { this.issue = issue; this.number = number; this.section = section; }
    }

    static final class Article {
        final String id;
        final Page page;
        final String title, subtitle, author;
        final List<String> paragraphs;
        final String imageId;
        final int x, y, w, h;

        Article(String id, Page page, String title, String subtitle, String author, List<String> paragraphs, int slot) {
            this.id = id; this.page = page; this.title = title; this.subtitle = subtitle; this.author = author;
            this.paragraphs = paragraphs;
            this.imageId = "art" + id;
            this.x = 60; this.w = 1080; this.h = 700; this.y = 80 + slot * 760;
        }

        Issue issue() { return page.issue; }
        String text() { return String.join("\n", paragraphs); }
    }

    // --- the small tables the catalog is built from ---

    static final Country[] COUNTRIES = {
        new Country("gb", "United Kingdom", "Northern Shires"),
        new Country("fr", "France", "Val de Loire"),
    };

    static final Category NEWS = new Category("1001", "News", 1);
    static final Category BUSINESS = new Category("1002", "Business", 2);
    static final Category LIFESTYLE = new Category("1003", "Lifestyle", 3);
    static final Category[] CATEGORIES = {NEWS, BUSINESS, LIFESTYLE};

    /** Topic rows: title, subtitle, two body sentences; {date} is filled per issue. */
    static final String[][] TOPICS_EN = {
        {"Harbour bridge reopens after repairs", "Traffic returns to the old crossing",
         "Engineers finished the harbour bridge repairs ahead of schedule.",
         "Ferry operators expect fewer passengers now that the harbour bridge is open again."},
        {"Council approves new cycle lanes", "Three routes to link the town centre",
         "The council voted on {date} to build cycle lanes along the river road.",
         "Shop owners worry about parking while cyclists welcome the plan."},
        {"Local bakery wins regional prize", "Sourdough recipe impresses the judges",
         "A family bakery took first place for its sourdough loaf.",
         "The owners plan to open a second shop near the railway station."},
        {"Storm warning for the coast", "Wind and heavy rain expected overnight",
         "Forecasters issued a storm warning for the northern coast.",
         "Residents are asked to secure garden furniture and avoid the seafront."},
        {"Museum opens lighthouse exhibition", "Models and logbooks from two centuries",
         "The maritime museum shows logbooks kept by lighthouse keepers.",
         "School groups can visit the lighthouse exhibition free of charge."},
        {"Textile mill hires two hundred workers", "Orders from abroad keep looms busy",
         "The textile mill reported strong export orders this quarter.",
         "Training courses for new weavers start next month."},
    };

    static final String[][] TOPICS_FR = {
        {"Le pont du port rouvre après travaux", "La circulation reprend sur le vieux pont",
         "Les ingénieurs ont terminé les travaux du pont avant la date prévue.",
         "Les passeurs attendent moins de voyageurs depuis la réouverture du pont."},
        {"Le conseil vote des pistes cyclables", "Trois itinéraires vers le centre-ville",
         "Le conseil municipal a voté le {date} la création de pistes cyclables le long du fleuve.",
         "Les commerçants s'inquiètent du stationnement, les cyclistes applaudissent."},
        {"Une boulangerie primée dans la région", "Le pain au levain séduit le jury",
         "Une boulangerie familiale a remporté le premier prix pour son pain au levain.",
         "Les propriétaires veulent ouvrir une deuxième boutique près de la gare."},
        {"Alerte tempête sur la côte", "Vent et fortes pluies attendus cette nuit",
         "Les prévisionnistes ont lancé une alerte tempête pour la côte ouest.",
         "Les habitants doivent ranger le mobilier de jardin et éviter le bord de mer."},
        {"Le musée ouvre une exposition sur les phares", "Maquettes et journaux de bord",
         "Le musée maritime présente les journaux tenus par les gardiens de phare.",
         "Les écoles peuvent visiter l'exposition sur les phares gratuitement."},
        {"Les vignerons annoncent une belle récolte", "Des vendanges précoces cette année",
         "Les vignerons de la vallée annoncent une récolte abondante.",
         "Les premières cuvées seront présentées à la foire d'automne."},
    };

    static final String[] SECTIONS_EN = {"Front page", "Local", "Business", "Culture"};
    static final String[] SECTIONS_FR = {"La une", "Région", "Économie", "Culture"};
    static final String[] AUTHORS = {"A. Fenwick", "M. Okafor", "C. Delorme", "J. Marchetti"};

    final Map<String, Publication> publications = new LinkedHashMap<>();
    final Map<String, Issue> issues = new LinkedHashMap<>();
    final Map<String, Article> articles = new LinkedHashMap<>();

    Catalog(LocalDate today) {
        add(new Publication("nhrd", "Northern Herald", "Northern Herald Group", "gb", "en", "English", 1, false, NEWS, "1f3b73"), today);
        add(new Publication("mwkl", "Midland Weekly Ledger", "Ledger Press", "gb", "en", "English", 7, false, BUSINESS, "5a3d1c"), today);
        add(new Publication("cvgz", "Coastal Village Gazette", "Community Papers", "gb", "en", "English", 7, true, LIFESTYLE, "2d6a4f"), today);
        add(new Publication("jvlr", "Journal du Val", "Éditions du Val", "fr", "fr", "French", 1, false, NEWS, "8c1c13"), today);
        add(new Publication("eclv", "L'Écho des Vignes", "Presse des Coteaux", "fr", "fr", "French", 7, false, LIFESTYLE, "6b2d5c"), today);
    }

    private void add(Publication p, LocalDate today) {
        publications.put(p.cid, p);
        boolean fr = "fr".equals(p.language);
        String[][] topics = fr ? TOPICS_FR : TOPICS_EN;
        String[] sections = fr ? SECTIONS_FR : SECTIONS_EN;
        int pubIndex = publications.size() - 1;
        for (int n = 0; n < 4; n++) {
            Issue issue = new Issue(p, today.minusDays((long) n * p.everyDays));
            p.issues.add(issue);
            issues.put(issue.id, issue);
            for (int pg = 1; pg <= 4; pg++) {
                Page page = new Page(issue, pg, sections[pg - 1]);
                issue.pages.add(page);
                for (int slot = 0; slot < 2; slot++) {
                    int seq = (pg - 1) * 2 + slot;
                    String[] t = topics[(pubIndex + n + seq) % topics.length];
                    String id = String.valueOf(281000000000000L + pubIndex * 10000L + n * 100L + seq);
                    String date = issue.date.format(ISO_DATE);
                    List<String> paragraphs = List.of(
                        fill(t[2], p, date),
                        fill(t[3], p, date),
                        (fr ? "Publié dans " : "Published in ") + p.title + ", " + date + ".");
                    Article a = new Article(id, page, t[0], t[1], AUTHORS[(seq + n) % AUTHORS.length], paragraphs, slot);
                    page.articles.add(a);
                    articles.put(id, a);
                }
            }
        }
    }

    private static String fill(String s, Publication p, String date) {
        return s.replace("{date}", date);
    }

    Country country(String iso) {
        for (Country c : COUNTRIES) if (c.iso.equals(iso)) return c;
        return null;
    }

    /** Finds an issue by its cid and date (yyyy-MM-dd or yyyyMMdd), or null. */
    Issue issue(String cid, String date) {
        Publication p = cid == null ? null : publications.get(cid.toLowerCase(Locale.US));
        if (p == null || date == null) return null;
        String d = date.trim();
        if (d.length() > 10) d = d.substring(0, 10);
        for (Issue i : p.issues) {
            if (i.date.format(ISO_DATE).equals(d) || i.date.format(COMPACT_DATE).equals(d)) return i;
        }
        return null;
    }

    /** Finds an issue by id, also when only the 12-character cid+date prefix is given. */
    Issue issueById(String id) {
        if (id == null) return null;
        Issue i = issues.get(id);
        if (i != null || id.length() < 12) return i;
        return issue(id.substring(0, 4), id.substring(4, 12));
    }
}
