/*
 * Rx consumer whose behaviour depends on kind. Kind 0 applies a three-value vote array to an
 * Article. Any other kind binds a comment holder into a RawCommentsThreadView and adds the
 * holder's item view to the thread list. The target and the parameter are cast to the types the
 * chosen branch expects.
 */
package app.api;

import android.util.Pair;

import app.article5.Article;
import app.collections.ui.CommentThreadAdapter.BaseCommentHolder;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import java.util.Objects;

public final class ConsumerDispatcher implements io.reactivex.functions.Consumer {

    public final int kind;
    public final Object target;

    public ConsumerDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object param) {
        switch(kind) {
            case 0: {
                Article article = (Article) target;
                int[] votes = (int[]) param;
                // The array needs at least three entries; a shorter array throws
                // ArrayIndexOutOfBoundsException.
                article.setVotes(votes[0], votes[1], votes[2]);
                break;
            }
            default: {
                RawCommentsThreadView view = (RawCommentsThreadView) target;
                Pair<Integer, BaseCommentHolder> commentPair = (Pair<Integer, BaseCommentHolder>) param;
                int defaultCode = RawCommentsThreadView.DEFAULT_STATE;
                Objects.requireNonNull(view);
                // Binding happens before the item view is attached, so the view is already filled
                // in when it joins the list.
                view.bindViewHolder(commentPair.first, commentPair.second);
                view.threadList.addView(commentPair.second.itemView);
            }
        }
    }
}
