/*
 * Handles a SAX text element by saving its body text into the target's deviceLimitInfo.
 */
package app.api;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

public final class TextContentListener implements TextElementListener {
    public final NdRequest target;

    @Override // android.sax.TextElementListener
    public final void start(Attributes attributes) {
    }

    @Override // android.sax.TextElementListener
    public final void end(String str) {
        // Each matching element overwrites the previous value, so the last one parsed wins.
        this.target.deviceLimitInfo = str;
    }

    public TextContentListener(NdRequest target) {
        this.target = target;
    }
}
