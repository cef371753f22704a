/*
 * Consumer that casts its input to int[] and reads ArticlePresenter.staticState; it changes no
 * state.
 */
package app.article4;

import io.reactivex.functions.Consumer;

public final class IntArrayNoOpConsumer implements Consumer {
    public static final IntArrayNoOpConsumer instance = new IntArrayNoOpConsumer();

    @Override
    public final void accept(Object obj) {
        int[] values = (int[]) obj;
        int state = ArticlePresenter.staticState;
    }
}
