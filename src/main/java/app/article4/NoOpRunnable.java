package app.article4;

import io.reactivex.functions.Action;

/**
 * Completion action that does nothing beyond reading a static of the presenter.
 */
public final class NoOpRunnable implements Action {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
        // Only touches the presenter class so that it is initialized
        int state = ArticlePresenter.staticState;
    }
}
