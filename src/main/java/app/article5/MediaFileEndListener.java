/*
 * When the ad element ends, parses a second XML document from the temp zip file, in the entry
 * named after the item's title. It registers MediaRefListener on root/view/mainPanel/panel and
 * then reloads the item's thumbnail. The handler tree is built fresh on each call.
 */
package app.article5;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.RootElement;

import java.io.File;

public final class MediaFileEndListener implements EndElementListener {
    public final AdItem.MediaParser parser;
    public final File mediaFile;

    public MediaFileEndListener(AdItem.MediaParser parser, File tempFile) {
        this.parser = parser;
        this.mediaFile = tempFile;
    }

    @Override
    public final void end() {
        AdItem.MediaParser parser = this.parser;
        File tempFile = this.mediaFile;
        StringBuilder entryName = new StringBuilder();
        RootElement document = new RootElement("root");
        Element xpath = document.getChild("view").getChild("mainPanel").getChild("panel");
        xpath.setStartElementListener(new MediaRefListener(parser, tempFile));
        // A null title still builds a name, since StringBuilder appends "null", giving
        // media_null.xml.
        parser.parseZipEntry(tempFile, entryName.append("media_").append(parser.item.title).append(".xml").toString(), document);
        // Runs after the nested parse has finished, so the item's field values at that point
        // decide which thumbnail is loaded.
        AdItem.loadThumbnail(this.parser.item);
    }
}
