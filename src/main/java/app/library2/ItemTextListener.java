/*
 * Callback for android.sax parsing, bound to one LibraryItem and one field code. When its
 * element's text ends, it parses that text and writes it into the item.
 */
package app.library2;

import android.sax.EndTextElementListener;

/** Stores one text field of an issue descriptor into the library item; kind picks the field. */
public final class ItemTextListener implements EndTextElementListener {
    public final LibraryItem item;
    public final int kind;

    public ItemTextListener(LibraryItem item, int kind) {
        this.item = item;
        this.kind = kind;
    }

    @Override
    public final void end(String text) {
        // Codes 0 to 5 select fixed fields; any other code, including a negative one, sets
        // isRightToLeft. Boolean.parseBoolean gives true only for "true" in any letter case.
        switch (kind) {
            case 0:
                item.enableSmart = Boolean.parseBoolean(text);
                break;
            case 1:
                item.country = text;
                break;
            case 2:
                item.language = text;
                break;
            case 3:
                item.isSmartflowDisabled = Boolean.parseBoolean(text);
                break;
            case 4:
                item.certificate = text;
                break;
            case 5:
                // Non-numeric or empty text makes parseInt throw NumberFormatException, leaving
                // encType as it was.
                item.encType = Integer.parseInt(text);
                break;
            default:
                item.isRightToLeft = Boolean.parseBoolean(text);
        }
    }
}
