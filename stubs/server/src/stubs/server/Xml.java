/*
 * Local stand-in for the app's server: NOT the real service. Small XML helpers for the stand-in's
 * delivery-queue endpoint: reading the <nd> request envelope that the app POSTs (with the JDK's
 * DOM parser) and writing the <nd><response> replies. Replies are written without line breaks,
 * because the app joins the reply lines before parsing them.
 */
package stubs.server;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class Xml {
    private Xml() {
    }

    /** Parses a document and returns its root element; throws on malformed input. */
    static Element parse(String text) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setExpandEntityReferences(false);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
    }

    static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        if (parent == null) return out;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) out.add((Element) n);
        }
        return out;
    }

    static Element child(Element parent, String name) {
        for (Element e : children(parent)) {
            if (e.getTagName().equalsIgnoreCase(name)) return e;
        }
        return null;
    }

    /** Text of the first element on a '/'-separated path below parent, trimmed; null if absent. */
    static String text(Element parent, String path) {
        Element e = parent;
        for (String part : path.split("/")) {
            e = child(e, part);
            if (e == null) return null;
        }
        return e.getTextContent().trim();
    }

    static String escape(String s) {
        if (s == null) return "";
        StringBuilder b = new StringBuilder(s.length() + 8);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '&': b.append("&amp;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                case '\n': case '\r': b.append(' '); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** A tiny writer: open(name, attr, value, ...), leaf(name, text), close(). */
    static final class Out {
        private final StringBuilder b = new StringBuilder();
        private final List<String> open = new ArrayList<>();

        Out open(String name, Object... attrs) {
            start(name, attrs);
            b.append('>');
            open.add(name);
            return this;
        }

        Out empty(String name, Object... attrs) {
            start(name, attrs);
            b.append("/>");
            return this;
        }

        Out leaf(String name, Object text) {
            b.append('<').append(name).append('>').append(escape(text == null ? "" : String.valueOf(text)))
                .append("</").append(name).append('>');
            return this;
        }

        Out close() {
            String name = open.remove(open.size() - 1);
            b.append("</").append(name).append('>');
            return this;
        }

        Out raw(String xml) {
            b.append(xml);
            return this;
        }

        private void start(String name, Object[] attrs) {
            b.append('<').append(name);
            for (int i = 0; i + 1 < attrs.length; i += 2) {
                if (attrs[i + 1] == null) continue;
                b.append(' ').append(attrs[i]).append("=\"").append(escape(String.valueOf(attrs[i + 1]))).append('"');
            }
        }

        @Override
        public String toString() {
            while (!open.isEmpty()) close();
            return b.toString();
        }
    }
}
