/*
 * Sends an up-vote request (vote 1) for one comment to the Handler, but only if the comment is not
 * already up-voted, so repeated clicks send nothing.
 */
package app.collections.ui;

import android.os.Handler;
import android.view.View;

import app.model.Comment;

public final class UpVoteClickListener implements View.OnClickListener
{
    public final Comment comment;
    public final Handler handler;
    public final int position;
    
    @Override
    public final void onClick(final View view) {
        final Comment comment = this.comment;
        final Handler handler = this.handler;
        final int position = this.position;
        if (comment.currentVote != 1) {
            // The stored comment index plus one is the adapter row, since the header occupies row
            // 0.
            handler.sendMessage(handler.obtainMessage(100001, new CommentThreadAdapter.VoteRequest(comment, 1, position + 1)));
        }
    }
    
    public UpVoteClickListener(final Comment comment, final Handler handler, final int position) {
        this.comment = comment;
        this.handler = handler;
        this.position = position;
    }
}
