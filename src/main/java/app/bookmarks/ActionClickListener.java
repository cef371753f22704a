/*
 * Click listener whose behavior is chosen by an integer action code fixed at construction: code 0
 * posts a Title content-type event on the shared EventBus instance, and every other code takes the
 * default branch.
 */
package app.bookmarks;

import android.view.View;

import app.catalog3.LoadIssuesTask;
import app.events.ContentTypes;
import app.rx2.EventBus;

import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

public final class ActionClickListener implements View.OnClickListener {

    //region Constants

    public static final ActionClickListener COMMENT_CLICK = new ActionClickListener(1);

    //endregion

    //region Fields

    public final int action;

    //endregion

    //region Constructors

    public ActionClickListener(int action) {
        this.action = action;
    }

    //endregion

    //region Overrides

    @Override
    public final void onClick(View v) {
        // Any code other than 0, including the 1 used by COMMENT_CLICK, goes to the default
        // branch.
        switch (action) {
            case 0: {
                int defaultPage = LoadIssuesTask.DEFAULT_PAGE;
                EventBus.instance.post(new ContentTypes(ContentTypes.ContentType.Title));
                return;
            }
            default: {
                int defaultState = AddCommentView.DEFAULT_STATE;
                return;
            }
        }
    }

    //endregion
}
