/*
 * Shows an article's comment thread in a vertical RecyclerView and, through the inherited
 * viewSwitcher, a second view for writing or editing a comment. Messages reach
 * handleCommentMessage, where the base class gets the first chance and only unhandled codes fall
 * into this class's switch for replies, edits, post results, post-button state and votes. onReset
 * binds the thread to the adapter and scrolls to the comment matching articleId, while onRefresh
 * and a successful post notify the adapter and report the article to CommentsThreadListener. The
 * listener is called without null checks, so it must be set before clicks, back presses or
 * messages arrive.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.VoteRequests;
import app.article5.Article;
import app.catalog.ErrorConsumer;
import app.catalog.ResultConsumer;
import app.collections.ui.CommentThreadAdapter;
import app.di2.AppComponent2;
import app.downloads.ArticleJsonKt;
import app.model.Comment;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.RecyclerViewEx;

import io.reactivex.internal.observers.ConsumerSingleObserver;

import io.reactivex.Single;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CommentsThreadView extends BaseCommentsThreadView {
    public final RecyclerViewEx recyclerView;
    public View backButton;
    public CommentsThreadListener listener;

    /**
     * Steps back one view while the editor is showing, and hides the soft keyboard using the
     * list's window token once it lands back on child 0. If child 0 is already showing, the whole
     * panel is dismissed through the listener.
     */
    public Runnable backPressTask = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousView();
                if (viewSwitcher.getDisplayedChild() == 0) {
                    InputMethodManager imm = (InputMethodManager) AppComponent2.get().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(recyclerView.getWindowToken(), 0);
                }
            } else {
                listener.dismiss();
            }
        }
    };

    public CommentsThreadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        findViewById(R.id.content);
        recyclerView = findViewById(R.id.scroll_container);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        titleView = findViewById(R.id.toolbar_title);
        addCommentView = findViewById(R.id.add_comment_view);
        postButton = findViewById(R.id.add_comment);
        // Posting is delegated to addCommentView; this button's enabled state is set by message
        // codes 200002 and 200003 below.
        postButton.setOnClickListener(v -> {
            addCommentView.submitComment();
        });

        backButton = findViewById(R.id.dialog_back);
        backButton.setOnClickListener(v -> listener.dismiss());

        updateTitleAndButton();
    }

    @Override
    public void onCommentVoted(CommentThreadAdapter.VoteRequest voteRequest) {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        int position = voteRequest.position;
        // Positions outside the adapter are ignored, e.g. position 5 with 5 items is skipped
        // rather than passed to notifyItemChanged.
        if (adapter != null && position >= 0 && adapter.getItemCount() > position)
            adapter.notifyItemChanged(position);
    }

    @Override
    public boolean handleCommentMessage(Message msg) {
        if (super.handleCommentMessage(msg)) {
            return true;
        }

        switch (msg.what) {
            // Codes 100003 and 100004 both take a Comment from msg.obj: the first starts a new
            // comment with it, the second edits it, and each then switches to the editor.
            case 100003: {
                Comment comment = (Comment) msg.obj;
                addCommentView.startNewComment(comment);
                showAddComment();
                break;
            }
            case 100004: {
                Comment comment = (Comment) msg.obj;
                addCommentView.editComment(comment);
                showAddComment();
                break;
            }
            // A posted comment returns to the list, restores the back button hidden for an empty
            // thread, and reports the new post count through commentCount.
            case 200001: {
                backButton.setVisibility(View.VISIBLE);
                showPreviousView();
                recyclerView.getAdapter().notifyDataSetChanged();
                // commentCount carries the thread's post count to the listener here.
                articleRef.commentCount = commentsThread.postsCount;
                listener.onThreadUpdated(articleRef);
                break;
            }
            case 200002: {
                postButton.setEnabled(true);
                break;
            }
            case 200003: {
                postButton.setEnabled(false);
                break;
            }
            // msg.arg1 is the comment position; the view refreshes before the vote request runs,
            // and the result is delivered on the scheduler from AndroidSchedulers.a().
            case 100000: {
                int position = msg.arg1;
                refreshView();
                Single voteRequest = VoteRequests.submitVote(AppComponent2.get().serviceManager().getCurrentService(), commentsThread.articleId, position).observeOn(AndroidSchedulers.mainThread());
                ConsumerSingleObserver voteObserver = new ConsumerSingleObserver<>(new ResultConsumer(this, 2), new ErrorConsumer(this, 2));
                // The observer is registered in disposables before subscribing, so clearing
                // disposables in onDetachedFromWindow also cancels a vote still in flight.
                disposables.add(voteObserver);
                voteRequest.subscribe(voteObserver);
                break;
            }
        }

        // Codes handled in the switch above still return false; true is returned only when the
        // base class handled the message.
        return false;
    }

    @Override
    public void onBeforeLoad() {
        // Gives addCommentView this view's messageHandler before loading, so the editor's messages
        // go to the same handler.
        addCommentView.setMessageHandler(messageHandler);
    }

    @Override
    public void onRefresh() {
        // Like the post case, this relies on onReset having installed the adapter, since
        // getAdapter() is null before that.
        recyclerView.getAdapter().notifyDataSetChanged();
        listener.onThreadUpdated(articleRef);
        updateTitleAndButton();
    }

    @Override
    public void onReset() {
        addCommentView.setCommentsThread(commentsThread);
        // An empty thread goes straight to checkEmptyComments and hides the back button, which
        // case 200001 shows again after a post.
        if (commentsThread.getCommentCount() == 0) {
            checkEmptyComments();
            backButton.setVisibility(View.GONE);
        }
        updateTitleAndButton();

        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(commentDispatcher);
        // scroll to the comment with the given id, or to the top when it is not found
        int position = -1;
        if (articleId != null) {
            for (int index = 0; index < commentsThread.comments.size(); index++) {
                if (articleId.equals(commentsThread.comments.get(index).postId)) {
                    position = index;
                    break;
                }
            }
        }
        // The list index is shifted by one: a match at index 2 scrolls to position 3, and no match
        // (-1) scrolls to 0.
        recyclerView.scrollToPosition(position + 1);
    }

    public void checkEmptyComments() {
        // When tracking is not allowed for the service the listener is told the thread is empty;
        // otherwise a new top-level comment (null parent) opens in the editor.
        if (!ArticleJsonKt.isTrackingAllowed(service)) {
            listener.onEmpty();
        } else {  // start new comment
            addCommentView.startNewComment(null);
            showAddComment();
        }
    }

    @LayoutRes
    @Override
    public int getContentView() {
        return R.layout.article_comments_layout;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops the listener and the dispatcher's handler reference and cancels subscriptions
        // before the base class detaches.
        listener = null;
        if (commentDispatcher != null) {
            commentDispatcher.handler = null;
        }
        disposables.clear();
        super.onDetachedFromWindow();
    }

    @Override
    public void setService(Service service)
    {
        super.setService(service);
        // commentDispatcher is used without a null check, so it must exist before setService is
        // called.
        commentDispatcher.service = service;
    }

    public void setListener(CommentsThreadListener listener) {
        this.listener = listener;
    }

    /**
     * dismiss comes from the back button and from the back task at the first view, onThreadUpdated
     * after a refresh or a post, and onEmpty from checkEmptyComments.
     */
    public interface CommentsThreadListener {
        void dismiss();

        void onThreadUpdated(Article articleRef);

        void onEmpty();
    }
}
