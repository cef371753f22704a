package actions;

import android.os.Handler;
import android.view.View;

import app.collections.ui.CommentThreadAdapter;

/** Kind 3: the up arrow of a comment thread's header, which asks the adapter's handler to vote the thread up (1). */
public final class HeaderClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public HeaderClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        CommentThreadAdapter adapter = ((CommentThreadAdapter.HeaderHolder) target).adapter;
        // A repeat up-vote is ignored.
        if (adapter.thread.currentVote != 1) {
            Handler handler = adapter.handler;
            handler.sendMessage(handler.obtainMessage(100000, 1, 0));
        }
    }
}
