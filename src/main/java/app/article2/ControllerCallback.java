/*
 * Keeps a reference to an ArticlePagerPresenter and serves as a feed listener, declaring no
 * methods of its own.
 */
package app.article2;

import app.feed.BaseFeed2;

public final class ControllerCallback implements BaseFeed2.Listener {

    public final ArticlePagerPresenter presenter;

    public ControllerCallback(ArticlePagerPresenter presenter) {
        this.presenter = presenter;
    }
}
