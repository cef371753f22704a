/*
 * A page text block: text, a kind code, IntRect areas and formatting markups. It is built either
 * from JSON or through the nested SAX Parser. In JSON, a role and a markup list set the kind. In
 * the Parser, the start listener creates the block and the child listeners fill it.
 */
package app.article5;

import android.sax.Element;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import json.JsonUtils;

import java.util.ArrayList;

public final class TextBlock {

    /**
     * Constants mirror the numeric "formatting" values read from JSON.
     */
    public enum Format2 {
        UNDEFINED(0),
        BOLD(1),
        ITALIC(2),
        LINK(3),
        QUOTE(4),
        UPPERCASE(5),
        LOWERCASE(6),
        HTML(7);

        public final int value;

        Format2(int value) {
            this.value = value;
        }

        /**
         * Linear search over the constants; an unknown number such as 9 maps to UNDEFINED rather
         * than throwing.
         */
        public static Format2 valueOf(int value) {
            for (Format2 v : values()) {
                if (v.value == value)
                    return v;
            }

            return UNDEFINED;
        }
    }

    public static final class Markup {
        public final Format2 format;
        public final int start;
        public final int end;
        public final String href;
        public final String html;

        /**
         * Missing start, end or formatting default to 0, giving format UNDEFINED; href and html
         * stay null when there is no attributes object.
         */
        public Markup(JsonElement e) {
            start = JsonUtils.getInt(e, "start", 0);
            end = JsonUtils.getInt(e, "end", 0);
            format = Format2.valueOf(JsonUtils.getInt(e, "formatting", 0));

            JsonObject attr = JsonUtils.getObject(e, "attributes");
            href = attr != null ? JsonUtils.getString(attr, "href") : null;
            html = attr != null ? JsonUtils.getString(attr, "html") : null;
            if (attr != null) {
                JsonUtils.getNumber(attr, "width");
                JsonUtils.getNumber(attr, "height");
            }
        }
    }

    public static final class Parser {
        public TextBlock block;

        /**
         * All three listeners share this Parser, so the block field is replaced at every element
         * start and filled by the text and rect children.
         */
        public Parser(Element block) {
            block.setStartElementListener(new StartListener(this));

            Element text = block.getChild("text");
            text.setEndTextElementListener(new BlockTextListener(this));

            Element rect = block.getChild("rect");
            rect.setEndTextElementListener(new RectEndListener(this));
        }

        public TextBlock getBlock() {
            // Returns null both before any element has started and when the block has neither text
            // nor rects.
            return block != null && !block.isEmpty() ? block : null;
        }
    }

    public TextBlock(String text) {
        this.text = text;
    }

    public TextBlock() {
    }

    /**
     * A JSON primitive becomes plain text. For an object, text is looked up under "Text" and
     * "text", and the role under "Role" and "type". Markups are read only when a role is present.
     */
    public TextBlock(JsonElement e) {
        if (e.isJsonPrimitive()) {
            text = e.getAsString();
        } else if (e.isJsonObject()) {
            JsonObject block = e.getAsJsonObject();
            text = JsonUtils.findString(block, "", "Text", "text");

            String role = JsonUtils.findString(block, null, "Role", "type");
            if (role != null) {
                // "annotation" gives kind 1, "title" and "paratitle" give 2, and other roles leave
                // kind 0.
                switch (role) {
                    case "annotation":
                        kind = 1;
                        break;
                    case "title":
                    case "paratitle":
                        kind = 2;
                        break;
                }

                JsonArray markups = null;
                // Lower-case "markups" wins; the upper-case key is read only when it is absent.
                for (String name : new String[]{"markups", "Markups"}) {
                    markups = JsonUtils.getArray(block, name);
                    if (markups != null)
                        break;
                }

                if (markups != null) {
                    for (JsonElement m : markups) {
                        if (!m.isJsonObject())
                            continue;

                        TextBlock.Markup markup = new TextBlock.Markup(m);
                        // Текстовое оформление требует непустого диапазона, прочие разметки берутся всегда
                        boolean ranged = markup.format == Format2.BOLD
                                || markup.format == Format2.ITALIC
                                || markup.format == Format2.LINK
                                || markup.format == Format2.UPPERCASE
                                || markup.format == Format2.LOWERCASE;

                        // BOLD with start 5 and end 5 is skipped, while QUOTE, HTML and UNDEFINED
                        // markups are kept whatever their range.
                        boolean ok = !ranged || markup.end > markup.start;
                        if (!ok) {
                            continue;
                        }

                        this.markups.add(markup);

                        // Markup kinds override the role's kind, and the last QUOTE or HTML markup
                        // decides: QUOTE then HTML leaves kind 3.
                        if (markup.format == Format2.QUOTE) {
                            kind = 1;
                            continue;
                        }

                        if (markup.format == Format2.HTML) {
                            this.kind = 3;
                        }
                    }
                }
            }
        }
    }

    public boolean isEmpty() {
        // Text of only spaces still counts as content.
        return TextUtils.isEmpty(text) && rects.size() == 0;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Uses the first HTML markup only; gives null when there is none or it has no html attribute.
     */
    public String getHtml() {
        Markup h = null;
        for (Markup m : markups) {
            if (m.format == Format2.HTML) {
                h = m;
                break;
            }
        }

        return h != null ? h.html : null;
    }

    public String text;
    /**
     * 0 by default, 1 for annotation or quote, 2 for title, 3 for HTML.
     */
    public int kind = 0;
    public final ArrayList<IntRect> rects = new ArrayList<>();
    public ArrayList<Markup> markups = new ArrayList<>();
}
