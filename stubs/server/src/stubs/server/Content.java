/*
 * Local stand-in for the app's server: NOT the real service. This file serves the stand-in's
 * downloadable content under /content/: page thumbnails (getimage.aspx, drawn from the issue's
 * pages and article boxes), other images (flags, category and article pictures, drawn as small
 * labelled PNG/JPEG files), the resource zips that get-base-urls lists (small stand-in files that
 * say what they are), the issue activation reply that the get-license-url3 link of a
 * delivered issue leads to, and the issue's layout archive that the activation names (pages,
 * article boxes and article text, from the stand-in's own catalog). The activation carries no
 * certificate or key, and no issue document in the native reader's format: that format is not
 * rebuilt here.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Content {
    private static final DateTimeFormatter UTC_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
    private final Store store;
    private final Catalog catalog;

    Content(Store store) {
        this.store = store;
        this.catalog = store.catalog;
    }

    StubServer.Reply handle(String path, String rawQuery, String base) {
        Map<String, String> q = query(rawQuery);
        if (path.equalsIgnoreCase("getimage.aspx")) return thumbnail(q);
        if (path.startsWith("images/")) return image(path.substring("images/".length()), q);
        if (path.startsWith("resources/") && path.endsWith(".zip")) {
            byte[] zip = resourceZip(path.substring("resources/".length(), path.length() - 4));
            return zip == null ? notFound() : new StubServer.Reply(200, "application/zip", zip);
        }
        if (path.equals("activate")) return activation(q, base);
        if (path.equals("layout")) {
            Catalog.Issue issue = catalog.issueById(q.get("issue"));
            return issue == null ? notFound() : new StubServer.Reply(200, "application/zip", zip(layout(issue)));
        }
        if (path.startsWith("radio/") && path.endsWith(".wav")) return audio(catalog.articles.get(path.substring(6, path.length() - 4)));
        return notFound();
    }

    /** An article read out: 8 kHz 8-bit mono, a quarter second per word of its title and text (quiet, as no voice is here). */
    private static StubServer.Reply audio(Catalog.Article a) {
        if (a == null) return notFound();
        int n = 2000 * (a.title + " " + a.text()).split("\\s+").length;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
            .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 128);
        return new StubServer.Reply(200, "audio/wav", b.array());
    }

    // --- images ---

    private StubServer.Reply thumbnail(Map<String, String> q) {
        Catalog.Issue issue = catalog.issue(q.get("cid"), q.get("date"));
        if (issue == null && q.get("cid") != null) {
            Catalog.Publication p = catalog.publications.get(q.get("cid").toLowerCase(Locale.US));
            issue = p == null ? null : p.latest();
        }
        if (issue == null) return notFound();
        int pageNumber = intOr(q.get("page"), 1);
        if (pageNumber < 1 || pageNumber > issue.pages.size()) return notFound();
        Catalog.Page page = issue.pages.get(pageNumber - 1);
        int[] size = size(q, 300, 400, (double) page.height / page.width);
        BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        double sx = size[0] / (double) page.width, sy = size[1] / (double) page.height;
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, size[0], size[1]);
        g.setColor(new Color(Integer.parseInt(issue.publication.color, 16)));
        g.fillRect(0, 0, size[0], Math.max(4, (int) (70 * sy)));
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SERIF, Font.BOLD, Math.max(6, (int) (44 * sy))));
        g.drawString(issue.publication.title + "  " + issue.date.format(Catalog.ISO_DATE), (int) (20 * sx), (int) (52 * sy));
        for (Catalog.Article a : page.articles) {
            g.setColor(new Color(0xE8E8E8));
            g.fillRect((int) (a.x * sx), (int) (a.y * sy), (int) (a.w * sx), (int) (a.h * sy));
            g.setColor(Color.DARK_GRAY);
            g.setFont(new Font(Font.SERIF, Font.BOLD, Math.max(5, (int) (40 * sy))));
            g.drawString(a.title, (int) ((a.x + 20) * sx), (int) ((a.y + 60) * sy));
        }
        g.dispose();
        return encode(img, q.get("encoding"));
    }

    private StubServer.Reply image(String path, Map<String, String> q) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        String label = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
        Color color = new Color(0x3366AA);
        if (path.startsWith("flags/countries/")) {
            Catalog.Country c = catalog.country(label.toLowerCase(Locale.US));
            if (c == null) return notFound();
            label = c.iso.toUpperCase(Locale.US);
            color = c.iso.equals("fr") ? new Color(0x0055A4) : new Color(0x012169);
        } else if (label.startsWith("art")) {
            Catalog.Article a = catalog.articles.get(label.substring(3));
            if (a == null) return notFound();
            label = a.title;
            color = new Color(Integer.parseInt(a.issue().publication.color, 16));
        } else if (label.startsWith("cat-")) {
            label = label.substring(4);
            for (Catalog.Category c : Catalog.CATEGORIES) if (c.id.equals(label)) label = c.name;
            color = new Color(0x6A8D73);
        }
        int dim = path.startsWith("flags/countries/") ? intOr(path.split("/")[2], 64) : 0;
        int[] size = dim > 0 ? new int[]{dim, dim * 2 / 3} : size(q, 320, 200, 0);
        BufferedImage img = new BufferedImage(size[0], size[1], BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setColor(color);
        g.fillRect(0, 0, size[0], size[1]);
        g.setColor(Color.WHITE);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, size[1] / 6)));
        g.drawString(label, 6, size[1] / 2);
        g.dispose();
        return encode(img, name.toLowerCase(Locale.ROOT).endsWith(".jpg") ? "jpg" : q.get("encoding"));
    }

    private static int[] size(Map<String, String> q, int w, int h, double ratio) {
        int width = Math.min(2000, intOr(q.get("width"), 0));
        int height = Math.min(2000, intOr(q.get("height"), 0));
        if (width <= 0 && height <= 0) return new int[]{w, h};
        if (ratio <= 0) ratio = (double) h / w;
        if (width <= 0) width = (int) Math.max(1, height / ratio);
        if (height <= 0) height = (int) Math.max(1, width * ratio);
        return new int[]{width, height};
    }

    private static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        return g;
    }

    private static StubServer.Reply encode(BufferedImage img, String encoding) {
        boolean jpg = "jpg".equalsIgnoreCase(encoding) || "jpeg".equalsIgnoreCase(encoding);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, jpg ? "jpg" : "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return new StubServer.Reply(200, jpg ? "image/jpeg" : "image/png", out.toByteArray());
    }

    // --- resource zips ---

    private static byte[] resourceZip(String name) {
        String note = "Local stand-in resource for the app's server (NOT the real resource): " + name;
        Map<String, String> files = new LinkedHashMap<>();
        switch (name) {
            case "online-view-files":
                files.put("ftvhtmlmain.html", html(note));
                files.put("popups.html", html(note));
                break;
            case "online-view-fonts":
                files.put("fonts/README.txt", note + "\n");
                break;
            case "dialogs":
                files.put("alert3.html", html(note));
                files.put("platformAdapter.js", "/* " + note + " */\n");
                break;
            case "pdf-fonts-files":
                files.put("README.txt", note + "\n");
                break;
            default:
                return null;
        }
        return zip(files);
    }

    /**
     * An issue's layout archive: layout.xml with each page's bounds and each article's boxes (its
     * title band and its whole box, in page units), and one text file per article, a paragraph a line.
     */
    private static Map<String, String> layout(Catalog.Issue issue) {
        Map<String, String> files = new LinkedHashMap<>();
        Xml.Out xml = new Xml.Out().open("issue");
        for (Catalog.Page p : issue.pages) {
            xml.open("page", "number", p.number, "name", p.number, "section", p.section,
                "rect", "0 0 " + p.width + " " + p.height, "zoom_scales", "100,200");
            for (Catalog.Article a : p.articles) {
                xml.open("article", "AID", a.id, "article-key", a.id)
                    .open("title").leaf("text", a.title).leaf("rect", a.x + " " + a.y + " " + a.w + " 100").close()
                    .open("byline").leaf("text", a.author).close()
                    .empty("text", "file", a.id + ".txt")
                    .leaf("rect", a.x + " " + a.y + " " + a.w + " " + a.h)
                    .close();
                files.put(a.id + ".txt", a.text() + "\n");
            }
            xml.close();
        }
        files.put("layout.xml", xml.toString());
        return files;
    }

    private static byte[] zip(Map<String, String> files) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (Map.Entry<String, String> f : files.entrySet()) {
                zip.putNextEntry(new ZipEntry(f.getKey()));
                zip.write(f.getValue().getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static String html(String note) {
        return "<!-- " + note + " -->\n<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body></body></html>\n";
    }

    // --- issue activation (the get-license-url3 link) ---

    private StubServer.Reply activation(Map<String, String> q, String base) {
        Catalog.Issue issue = catalog.issueById(q.get("issue"));
        Store.Account account = store.byToken(q.get("activationNumber"));
        boolean delivered = false;
        if (issue != null && account != null) {
            synchronized (store) {
                for (Store.Message m : account.messages) delivered |= m.issue == issue;
            }
        }
        Xml.Out out = new Xml.Out().open("ActivationResponse", "xmlns", "http://tempuri.org/");
        if (issue == null || !delivered || !store.hasAccess(account, issue)) {
            return xml(out.leaf("StatusCode", "ActivationFailed").toString());
        }
        String thumb = base + "content/getimage.aspx?cid=" + issue.publication.cid + "&date=" + issue.date.format(Catalog.COMPACT_DATE);
        out.leaf("Issue", issue.id)
            .leaf("ExpirationTime", UTC_TIME.format(issue.date.plusDays(90).atStartOfDay().atOffset(ZoneOffset.UTC)))
            .leaf("LayoutVersion", issue.version)
            .open("DocumentOptions").leaf("ScreenshotProtectionLevel", "0").leaf("EnableTTS", "true").close()
            .open("DocumentInfo").leaf("IsRightToLeft", "false").open("Pages");
        for (Catalog.Page p : issue.pages) {
            out.empty("Page", "PageNumber", p.number, "PageName", p.number, "Section", p.section, "W", p.width,
                "H", p.height, "ZoomScales", "100,200");
        }
        out.close().close()
            .open("ThumbnailUrlsByWidth").leaf("Url", thumb).close()
            .open("ZoomUrls").leaf("Url", thumb).close()
            .open("SmartLayoutUrls").leaf("Url", base + "content/layout?issue=" + issue.id).close()
            .leaf("StatusCode", "Activated");
        return xml(out.toString());
    }

    private static StubServer.Reply xml(String body) {
        return StubServer.Reply.text(200, "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>" + body);
    }

    // --- helpers ---

    static StubServer.Reply notFound() {
        return StubServer.Reply.text(404, "text/plain", "Not found");
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8);
            q.putIfAbsent(k, v);
        }
        return q;
    }

    static int intOr(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
