/*
 * Routes the text at the end of an XML element by kind: 0 stores the text in a Holder, and any
 * other kind sets the controller item's enabled flag only for the exact text "true". The target
 * must match the kind, or the cast fails.
 */
package subscriptions2;

import android.sax.EndTextElementListener;

import app.library2.IssueDownloadController;

import app.ui4.Holder;

public final class ElementTextListener implements EndTextElementListener {

    public ElementTextListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        if (this.kind == 0) {
            ((Holder) this.target).value = text;
        } else {
            ((IssueDownloadController) this.target).item.enabled = "true".equals(text);
        }
    }
    public final Object target;
    public final int kind;
}
