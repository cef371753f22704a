package app.article5;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

/**
 * Appends each file element's text to the current item's gallery links, resolved against the
 * item's xmlPrefix with spaces encoded.
 */
public final class FileUrlListener implements EndTextElementListener {
   
    private final AdItem.MediaParser context;

    public FileUrlListener(AdItem.MediaParser context) {
        this.context = context;
    }

    @Override
    public final void end(String body) {
        // The list is created on first use, so items that have no file elements keep galleryLinks
        // null.
        if (this.context.item.galleryLinks == null) {
            this.context.item.galleryLinks = new ArrayList();
        }

        // xmlPrefix must already be set by MediaContentListener. For example, prefix "m1_3.xml/"
        // and "a b.jpg" give "m1_3.xml/a%20b.jpg".
        this.context.item.galleryLinks.add(this.context.item.xmlPrefix + body.replace(" ", "%20"));
    }
}
