/*
 * Reads attributes from a SAX start tag. Kind 0 copies a display service name into a Holder, and
 * any other kind adds a bounding box to the most recent caption label.
 */
package app.auth;

import android.graphics.Rect;
import android.sax.StartElementListener;

import app.article5.CaptionLabel;

import app.ui4.Holder;

import java.util.List;

import org.xml.sax.Attributes;

public final class AttributeReader implements StartElementListener {
    public final Object caption;
    public AttributeReader(Object o, int i) { kind = i; caption = o; }
    /**
     * 0 selects the display-name holder, and every other value selects the caption-box path.
     */
    public final int kind;
    @Override 
    public final void start(Attributes attributes) {
        switch (kind) {
            case 0: ((Holder) caption).value = attributes.getValue("display-service-name"); break;
            default:
                List tokens = (List)caption;
                // The target is always the last label in the list, so that label must be added
                // before its box elements are parsed.
                CaptionLabel captionLabel = (CaptionLabel)tokens.get(tokens.size() - 1);
                int t0 = Integer.parseInt(attributes.getValue("x"));
                int y = Integer.parseInt(attributes.getValue("y"));
                int t1 = Integer.parseInt(attributes.getValue("w"));
                int t2 = Integer.parseInt(attributes.getValue("h"));
                // Rect takes right and bottom edges, so width and height are added to the origin:
                // x=10 and w=40 give left 10 and right 50.
                Rect rect = new Rect(t0, y, t0 + t1, y + t2);
                captionLabel.items.add(rect);
                // The scale is derived once, from the first box only: a 200-pixel-wide box over
                // text measuring 50 gives size 4.0.
                if (captionLabel.items.size() == 1) {
                    float measureText = CaptionLabel.measurePaint.measureText(captionLabel.text);
                    captionLabel.size = ((Rect)captionLabel.items.get(0)).width() / measureText;
                }
                break;
        }
    }
}
