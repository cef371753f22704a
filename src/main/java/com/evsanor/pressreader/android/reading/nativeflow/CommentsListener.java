/*
 * Handles the open-add-comment request from a RawCommentsThreadView. It builds an
 * AddCommentViewFlow and stores its switcher, comment editor, post button and title back into
 * fields of the thread view, which other handlers then use. It wires back and post clicks, starts
 * an edit or a reply when a parent comment is given, slides the flow in, and then tells the
 * article listener to dismiss.
 */
package com.evsanor.pressreader.android.reading.nativeflow;

import app.registration.FlowClickListener;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentViewFlow;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

import app.model.Comment;

import display.DisplayUtils;

import app.comments.handlers.ThreadClickListener;

public final class CommentsListener implements RawCommentsThreadView.RawCommentsListener{

    public final ArticleDetailsView host;

    public CommentsListener(ArticleDetailsView view) {
        super();
        this.host = view;
    }

    @Override
    public void openAddComment(Comment parent, int editingMode) {
        ArticleDetailsView articleView = this.host;
        ArticleDetailsView.ArticleActionListener listener = articleView.articleListener;
        RawCommentsThreadView threadView = articleView.commentsThreadView;
        // The flow is built on the thread view's own context, and the lookups below depend on its
        // layout holding these ids.
        View flowView = new AddCommentViewFlow(threadView.getContext(), threadView);
        threadView.viewSwitcher = (ViewFlipper) flowView.findViewById(R.id.comments__view_switcher);
        AddCommentView addCommentView = (AddCommentView) flowView.findViewById(R.id.add_comment_view);
        threadView.addCommentView = addCommentView;
        // The editor shares the thread view's message handler and comments thread, so posts and
        // edits land in the same thread.
        addCommentView.setMessageHandler(threadView.messageHandler);
        addCommentView.setCommentsThread(threadView.commentsThread);
        // Back is handled by FlowClickListener with the thread view and the code 2.
        flowView.findViewById(R.id.dialog_back).setOnClickListener(new FlowClickListener(threadView, 2));
        (threadView.postButton = (TextView) flowView.findViewById(R.id.add_comment))
                .setText(threadView.getResources().getString(R.string.comment_post).toUpperCase());
        // Posting starts disabled; the label is upper-cased from the comment_post string.
        threadView.postButton.setEnabled(false);
        (threadView.titleView = (TextView) flowView.findViewById(R.id.toolbar_title))
                .setText(threadView.getResources().getString(R.string.new_comment));
        // Clicks on post are routed back through ThreadClickListener to the thread view, which now
        // holds the editor set above.
        threadView.postButton.setOnClickListener(new ThreadClickListener(threadView));
        // With a parent comment, mode 100004 edits that comment and 100003 starts a new comment
        // under it; any other mode, or a null parent, leaves the editor empty.
        if (parent != null) {
            if (editingMode == 100004) {
                threadView.addCommentView.editComment(parent);
            } else if (editingMode == 100003) {
                threadView.addCommentView.startNewComment(parent);
            }
        }
        // Slide the add-comment flow in from the bottom of the screen
        float startY = DisplayUtils.getScreenSize(threadView.getContext()).y;
        // Starting at the full screen height places the flow just off the bottom edge; animating
        // to 0 brings it to rest over 350 ms, speeding up as it goes.
        flowView.setTranslationY(startY);
        ObjectAnimator animator = ObjectAnimator.ofFloat(flowView, "translationY", new float[]{startY, 0.0F});
        animator.setDuration(350L).setInterpolator(new AccelerateInterpolator());
        animator.start();
        // The article listener is told to dismiss right after the animation starts, without
        // waiting for it to finish.
        listener.onDismiss();
    }

}
