/*
 * Builds the first screen of comment rows for a raw thread view as an Observable source. Each
 * emitted Pair carries a row index and a view holder made by the view's adapter. View type 0 is a
 * comment row, 2 is a "show more" row and 3 is the empty-thread row. A caller subscribes once the
 * view's thread and adapter are set, because both are read here.
 */
package app.comments.handlers;

import android.util.Pair;

import app.collections.ui.CommentThreadAdapter;
import app.registration.DialogClickListener;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;


import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableEmitter;

public final class CommentsPopulator implements ObservableOnSubscribe {
    public final RawCommentsThreadView view;

    public CommentsPopulator(RawCommentsThreadView rawCommentsThreadView) {
        this.view = rawCommentsThreadView;
    }

    /**
     * Emits holders for at most 10 comments, then a "show more" row when there are more;
     * an empty thread gets a single placeholder row.
     */
    @Override
    public final void subscribe(ObservableEmitter emitter) {
        RawCommentsThreadView rawCommentsThreadView = this.view;
        // The count is capped at 10. For example, a thread of 25 comments gives 10, and one of 7
        // gives 7.
        int commentCount = rawCommentsThreadView.commentsThread.getCommentCount() > 10 ? 10 : rawCommentsThreadView.commentsThread.getCommentCount();
        if (commentCount != 0) {
            // For 25 comments this emits indices 0 to 9, each with a fresh type-0 holder.
            for (int i = 0; i < commentCount; i++) {
                ObservableEmitter completionCallback = (ObservableEmitter) emitter;
                completionCallback.onNext(new Pair(i, (CommentThreadAdapter.CommentHolder) rawCommentsThreadView.commentDispatcher.onCreateViewHolder(rawCommentsThreadView.threadList, 0)));
                // Stops creating holders as soon as the subscriber has disposed.
                if (completionCallback.isDisposed()) {
                    break;
                }
            }
            // The full thread size is checked again here, not the capped count, so the extra row
            // only appears when comments were left out.
            if (rawCommentsThreadView.commentsThread.getCommentCount() > 10) {
                CommentThreadAdapter.BaseCommentHolder baseCommentHolder = (CommentThreadAdapter.BaseCommentHolder) rawCommentsThreadView.commentDispatcher.onCreateViewHolder(rawCommentsThreadView.threadList, 2);
                // The show-more button is wired to a DialogClickListener of kind 2 on the view
                // before the row is emitted.
                baseCommentHolder.itemView.findViewById(R.id.show_more_comments).setOnClickListener(new DialogClickListener(rawCommentsThreadView, 2));
                ((ObservableEmitter) emitter).onNext(new Pair(Integer.valueOf(10), baseCommentHolder));
                return;
            }
            return;
        }
        ((ObservableEmitter) emitter).onNext(new Pair(Integer.valueOf(0), (CommentThreadAdapter.BaseCommentHolder) rawCommentsThreadView.commentDispatcher.onCreateViewHolder(rawCommentsThreadView.threadList, 3)));
    }
}
