/*
 * Callable that reads, when called rather than when built, whether likes are hidden for the issue
 * of the held NewspaperView, and returns that value boxed.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

public final class DocumentCallable implements Callable {
    public final NewspaperView view;

    public DocumentCallable(NewspaperView view) {
        this.view = view;
    }

    @Override
    public final Object call() {
        return view.issue.isLikesHidden;
    }
}
