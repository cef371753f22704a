/*
 * Dialog click listener whose behaviour is set by an integer kind, with three shared instances for
 * kinds 0, 1 and 2; every kind dismisses the dialog that was clicked.
 */
package app.library.actions;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;

public final class CommentsDismissListener implements DialogInterface.OnClickListener
{
    public static final CommentsDismissListener CLOSE;
    public static final CommentsDismissListener RETRY;
    public static final CommentsDismissListener SHOW_COMMENTS;
    public final int kind;
    
    static {
        CLOSE = new CommentsDismissListener(0);
        RETRY = new CommentsDismissListener(1);
        SHOW_COMMENTS = new CommentsDismissListener(2);
    }
    
    public CommentsDismissListener(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int i) {
        // The button index i is never read, so every button wired to one instance acts the same
        // way; any kind other than 0 or 1, including 2, takes the default branch.
        switch (this.kind) {
            case 1: {
                dialogInterface.dismiss();
                break;
            }
            case 0: {
                dialogInterface.dismiss();
                break;
            }
            default: {
                final int defaultMode = BaseCommentsThreadView.DEFAULT_STATE;
                dialogInterface.dismiss();
            }
        }
    }
}
