package app.article5;

import android.sax.EndTextElementListener;

/**
 * Sets the current item's web view URL from a url element, with spaces encoded and a scheme added
 * when needed.
 */
public final class UrlListener implements EndTextElementListener {

    private final AdItem.MediaParser context;

    public UrlListener(AdItem.MediaParser context) {
        this.context = context;
    }

    @Override
    public final void end(String value) {
        context.item.webViewUrl = value.replace(" ", "%20");
        if (!context.item.webViewUrl.startsWith("http")) {
            context.item.webViewUrl = "http://" + context.item.webViewUrl;
        }
    }
}
