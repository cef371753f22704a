/*
 * Turns a click in a comment's menu list into a message on the given Handler, choosing the message
 * code from the clicked item's id. Ids 0, 1, 2 and 4 send the comment itself as the message
 * object, id 3 wraps it in a VoteRequest, and any other id sends nothing.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import app.model.Comment;

public final class CommentMenuItemListener implements AdapterView.OnItemClickListener
{
    public final Comment comment;
    public final Handler handler;
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        final Handler handler = this.handler;
        final Comment comment = this.comment;
        // Only the int value of the row id is compared.
        final int itemId = (int)id;
        if (itemId != 0) {
            if (itemId != 1) {
                if (itemId != 2) {
                    if (itemId != 3) {
                        if (itemId == 4) {
                            handler.sendMessage(handler.obtainMessage(100009, comment));
                        }
                    } else {
                        // Vote 0 paired with the clicked menu row's position plus one, e.g. the
                        // fourth row (position 3) carries 4.
                        handler.sendMessage(handler.obtainMessage(100002, new CommentThreadAdapter.VoteRequest(comment, 0, position + 1)));
                    }
                }
                else {
                    handler.sendMessage(handler.obtainMessage(100004, comment));
                }
            }
            else {
                handler.sendMessage(handler.obtainMessage(100008, comment));
            }
        }
        else {
            handler.sendMessage(handler.obtainMessage(100005, comment));
        }
    }
    
    public CommentMenuItemListener(final Handler handler, final Comment comment) {
        this.handler = handler;
        this.comment = comment;
    }
}
