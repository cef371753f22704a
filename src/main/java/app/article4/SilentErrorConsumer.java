/*
 * Shared error consumer that casts its input to Throwable and logs it through Logger; reading
 * staticState initializes ArticlePresenter first.
 */
package app.article4;

import io.reactivex.functions.Consumer;
import logging.Logger;

public final class SilentErrorConsumer implements Consumer {
    public static final SilentErrorConsumer instance = new SilentErrorConsumer();

    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        int state = ArticlePresenter.staticState;
        Logger.log(error);
    }
}
