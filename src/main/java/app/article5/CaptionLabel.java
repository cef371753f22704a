/*
 * Holds caption text with its first character upper-cased, plus a size and an item list; a shared
 * Paint is kept for measuring.
 */
package app.article5;

import android.graphics.Paint;

import java.util.ArrayList;

public final class CaptionLabel {
    public static final Paint measurePaint = new Paint();

    public String text;
    public float size;
    public final ArrayList items = new ArrayList<>();

    public CaptionLabel(String text) {
        // Null becomes empty text, so text is never null afterwards; e.g. "news" gives "News" and
        // "x" gives "X".
        if (text == null)
            text = "";

        this.text = text;
        if (this.text.length() > 0) {
            if (this.text.length() > 1) {
                this.text = this.text.substring(0, 1).toUpperCase() + this.text.substring(1);
            } else {
                this.text = this.text.toUpperCase();
            }
        }
    }
}
