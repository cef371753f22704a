/*
 * Displays a comment thread by adding rows directly to a LinearLayout instead of using a
 * RecyclerView. loadComments clears the rows and runs CommentsPopulator on the computation
 * scheduler, passing results to a ConsumerDispatcher on the main thread, while a vote rebuilds
 * only the affected row. Reply and edit requests go out through the listener, which is cast to
 * CommentsListener throughout, and after a post or a back press at the first view the host's
 * comments panel is hidden and the host refreshed. Nothing here runs on window detachment, so the
 * owner must call release to drop the handler, subscriptions and avatar request.
 */
package com.evsanor.pressreader.android.reading.nativeflow.comments;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.api.ConsumerDispatcher;
import app.collections.ui.CommentThreadAdapter;
import app.comments.handlers.CommentsPopulator;
import imaging.ImageLoader;
import app.listeners.UnitConsumer;
import app.model.Comment;
import app.more.ActionClickListener;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.CommentsListener;
import com.evsanor.pressreader.android.view.AvatarView;

public class RawCommentsThreadView extends BaseCommentsThreadView {
    public TextView titleView2;
    public LinearLayout threadList;
    public AvatarView avatarView;

    public RawCommentsListener listener;

    /**
     * Returns to the previous view while the editor side is showing; at the first view it closes
     * the host panel instead.
     */
    public Runnable backPressTask = new Runnable() {
        @Override
        public void run() {
            if (viewSwitcher.getDisplayedChild() > 0) {
                showPreviousView();
            } else {
                CommentsListener commentsListener = (CommentsListener) listener;
                commentsListener.host.commentsPanel.hide();
                commentsListener.host.refresh();
            }
        }
    };
    /**
     * The service given to the constructor, used for the avatar and passed to each row when it is
     * bound.
     */
    public final Service service2;
    /**
     * Holds the loadComments subscriptions, kept apart from the inherited disposables; release
     * clears both.
     */
    public io.reactivex.disposables.CompositeDisposable disposables2 = new io.reactivex.disposables.CompositeDisposable();

    public RawCommentsThreadView(@NonNull Context context, @Nullable AttributeSet attrs, RawCommentsListener listener, Service service) {
        super(context, attrs);

        titleView2 = findViewById(R.id.raw_comments_title);
        threadList = findViewById(R.id.comments_list);
        this.listener = listener;
        avatarView = findViewById(R.id.avatar);
        this.service2 = service;
        if (service != null) {
            // overrideUrl wins unless it is null or empty, in which case fallbackUrl is used.
            String overrideUrl = TextUtils.isEmpty(service.overrideUrl) ? service.fallbackUrl : service.overrideUrl;
            avatarView.loadAvatar(overrideUrl, service.cachedUrl);
        }

        View writeButton = findViewById(R.id.write_comment);
        writeButton.setOnClickListener(new ActionClickListener(this, 2));
    }

    @Override
    public void onCommentVoted(CommentThreadAdapter.VoteRequest voteRequest) {
        // The request's position is one above the comment index, so position 3 rebinds comments[2]
        // into a new holder and swaps it in for child view 2.
        int position = voteRequest.position - 1;
        CommentThreadAdapter.CommentHolder holder = (CommentThreadAdapter.CommentHolder) commentDispatcher.onCreateViewHolder(threadList, 0);
        bindViewHolder(position, holder);
        // Removing then adding at the same index keeps the other rows in order; if bindViewHolder
        // found no comment, the unbound holder still replaces the row.
        threadList.removeViewAt(position);
        threadList.addView(holder.itemView, position);
    }

    @Override
    public boolean handleCommentMessage(Message msg) {
        if (super.handleCommentMessage(msg)) {
            return true;
        }

        switch (msg.what) {
            // Replies and edits are not opened here; the parent or edited Comment and the
            // triggering code are passed to openAddComment.
            case 100003: {
                Comment comment = (Comment) msg.obj;
                ((CommentsListener) listener).openAddComment(comment, 100003);
                break;
            }
            case 100004: {
                Comment comment = (Comment) msg.obj;
                ((CommentsListener) listener).openAddComment(comment, 100004);
                break;
            }
            // After posting, the list reloads and the host panel closes, with commentCount set to the
            // post count.
            case 200001: {
                findViewById(R.id.comments_view).setVisibility(View.VISIBLE);
                loadComments();
                articleRef.commentCount = commentsThread.postsCount;
                CommentsListener commentsListener = (CommentsListener) listener;
                commentsListener.host.commentsPanel.hide();
                commentsListener.host.refresh();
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
        }

        return false;
    }

    /**
     * No editor is given messageHandler here, since writing is opened through the listener
     * instead.
     */
    @Override
    public void onBeforeLoad() {

    }

    @Override
    public void onRefresh() {
        loadComments();
        ((CommentsListener) listener).host.refresh();
    }

    @Override
    public void onReset() {
        findViewById(R.id.comments_view).setVisibility(View.VISIBLE);
        loadComments();
    }

    public void release() {
        if (commentDispatcher != null) {
            commentDispatcher.handler = null;
        }
        disposables.clear();
        disposables2.clear();
        ImageLoader.clearViewRequest(getContext(), avatarView);
    }


    public void loadComments() {
        // postsCount goes into the title text even when it is 0, though the title is then hidden.
        int commentCount = commentsThread.postsCount;
        titleView2.setVisibility(commentCount > 0 ? View.VISIBLE : View.GONE);
        titleView2.setText(getResources().getString(R.string.article_comments, commentCount));
        threadList.removeAllViews();

        // Each call adds a new subscription to disposables2; errors are only logged, and
        // completion does nothing.
        disposables2.add(new io.reactivex.internal.operators.observable.ObservableCreate<>(new CommentsPopulator(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ConsumerDispatcher(this, 1),
                        UnitConsumer.LOG_ERROR,
                        io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                        io.reactivex.internal.functions.Functions.emptyConsumer()));
    }

    public void bindViewHolder(int position, CommentThreadAdapter.BaseCommentHolder holder) {
        Comment comment;
        // Only the upper bound is checked; an index at or past the list end leaves the holder
        // unbound.
        if (position < commentsThread.comments.size()) {
            comment = commentsThread.comments.get(position);
        } else {
            comment = null;
        }
        if (comment != null)
        holder.bindComment(position, comment, messageHandler, service2);
    }

    @LayoutRes
    @Override
    public int getContentView() {
        return R.layout.article_comments_layout_raw;
    }

    /**
     * editingMode receives the message code that asked for the editor, 100003 or 100004.
     */
    public interface RawCommentsListener {
        void openAddComment(Comment parent, int editingMode);
    }
}
