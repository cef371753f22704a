package app.article5;

import android.sax.EndTextElementListener;

import app.library2.QueuedIssue;

/**
 * Routes an element's end text by kind: kind 0 parses it as the rect of an ArticleImageFactory's
 * image, and any other kind stores it as a QueuedIssue description.
 */
public final class TextTargetListener implements EndTextElementListener {
    
    private final Object target;
    private final int kind;

    public TextTargetListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void end(String text) {
        // The target must match the kind given at construction, or the cast throws
        // ClassCastException.
        switch (kind) {
            case 0:
                ((ArticleImage.ArticleImageFactory) this.target).image.rect = (IntRect.parse(text));
                break;
            default:
                ((QueuedIssue) this.target).description = (text);
        }
    }
}
