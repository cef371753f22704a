/*
 * Action that, for kind 0, posts an ArticleOpened event for the article id stored as target, and
 * for any other kind asks the stored BaseRenderView to redraw.
 */
package app.api;

import app.events.ArticleOpened;
import app.rx2.EventBus;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;

public final class DispatchRunnable implements io.reactivex.functions.Action {

    public final int kind;
    public final Object target;

    public DispatchRunnable(Object owner, int kind) {
        this.kind = kind;
        this.target = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                String articleId = (String) target;
                EventBus.instance.post(new ArticleOpened(articleId));
                break;
            }
            default: {
                BaseRenderView renderView = (BaseRenderView) target;
                // postInvalidate queues the redraw on the view's UI thread, so this action may run
                // on a background thread.
                renderView.postInvalidate();
            }
        }
    }
}
