/*
 * Stores the file attribute of the article's text element as the current article's entryName; an
 * absent attribute stores null, because Attributes.getValue returns null for it.
 */
package app.article.xml;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class TextFileStartListener implements StartElementListener {
    public final ArticleParser2 parser;

    @Override // android.sax.StartElementListener
    public final void start(Attributes attributes) {
        this.parser.article.entryName = attributes.getValue("file");
    }

    public TextFileStartListener(ArticleParser2 articleParser) {
        this.parser = articleParser;
    }
}
