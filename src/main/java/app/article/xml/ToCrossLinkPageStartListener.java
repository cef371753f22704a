/*
 * Creates a hotspot for the page number in PageNo when toCrossLinkPage opens; Integer.parseInt
 * throws NumberFormatException on a missing or non-numeric value.
 */
package app.article.xml;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.article5.Hotspot;

public final class ToCrossLinkPageStartListener implements StartElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        this.parser.article.hotspot = new Hotspot(Integer.parseInt(attributes.getValue("PageNo")));
    }

    public ToCrossLinkPageStartListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
