package bookmarks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static start.AppStartTest.waitFor;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.article2.ArticleFragment;
import app.di2.AppComponent2;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in reader opens an article's comments from its toolbar: an empty comment is refused, a posted one listed, votes counted. */
@RunWith(RobolectricTestRunner.class)
public class CommentTest {
    Activity main;

    /** The toolbar's comment button shows on articles under the build's restrictions setting. */
    CommentsThreadView open() {
        AppComponent2.getInstance().getAppConfiguration().features.restrictionsEnabled = true;
        ArticleFragment a = main == null ? BookmarkTest.openArticle() : null;
        if (a != null) main = a.requireActivity();
        main.findViewById(R.id.tools_comment_icon).performClick();
        waitFor(() -> thread() != null && thread().commentsThread != null);
        return thread();
    }

    CommentsThreadView thread() {
        return main.findViewById(R.id.comments_thread_view);
    }

    static View row(CommentsThreadView v, int at) {
        RecyclerView.ViewHolder h = v.recyclerView.findViewHolderForAdapterPosition(at);
        return h == null ? null : h.itemView;
    }

    @Test
    public void refusePostVoteList() {
        // An empty thread opens the editor, whose post button is off while the text is empty.
        CommentsThreadView v = open();
        assertFalse(v.postButton.isEnabled());
        v.addCommentView.commentText.setText("Nice piece");
        waitFor(() -> v.postButton.isEnabled());
        v.addCommentView.commentText.setText("");
        waitFor(() -> !v.postButton.isEnabled());
        // Posting sends it to the server and the list shows it.
        v.addCommentView.commentText.setText("Nice piece");
        waitFor(() -> v.postButton.isEnabled());
        v.postButton.performClick();
        waitFor(() -> !v.isAddCommentShowing() && row(v, 1) != null);
        // Votes on the comment and on the article come back counted by the server.
        ((View) row(v, 1).findViewById(R.id.vote_up).getParent()).performClick();
        waitFor(() -> v.commentsThread.comments.get(0).likeItVotes == 1);
        ((View) row(v, 0).findViewById(R.id.vote_down_image).getParent()).performClick();
        waitFor(() -> v.commentsThread.hateItVotes == 1 && v.commentsThread.currentVote == -1);
        // Opened again, the thread loads from the server with the comment and its vote.
        v.backButton.performClick();
        waitFor(() -> thread() == null);
        CommentsThreadView again = open();
        waitFor(() -> row(again, 1) != null);
        assertEquals("Nice piece", ((TextView) row(again, 1).findViewById(R.id.text)).getText().toString());
        assertEquals(1, again.commentsThread.comments.get(0).likeItVotes);
    }
}
