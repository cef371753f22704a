/*
 * Click handler that submits the comment being written, but only while the add-comment panel is
 * showing; at other times the click is ignored.
 */
package app.comments.handlers;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.pressreader.android.reading.nativeflow.comments.RawCommentsThreadView;

public final class ThreadClickListener implements View.OnClickListener {
    public final RawCommentsThreadView view;

    public ThreadClickListener(RawCommentsThreadView rawCommentsThreadView) {
        this.view = rawCommentsThreadView;
    }

    @Override
    public final void onClick(View view) {
        BaseCommentsThreadView baseCommentsThreadView = this.view;
        if (baseCommentsThreadView.isAddCommentShowing()) {
            baseCommentsThreadView.addCommentView.submitComment();
        }
    }
}
