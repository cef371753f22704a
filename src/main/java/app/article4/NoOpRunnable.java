package app.article4;

import functions.CompletionAction;

/**
 * Completion action that does nothing beyond reading a static of the presenter.
 */
public final class NoOpRunnable implements CompletionAction {
    public static final NoOpRunnable instance = new NoOpRunnable();

    @Override
    public final void run() {
        // Only touches the presenter class so that it is initialized
        int state = ArticlePresenter.staticState;
    }
}
