/*
 * RxJava error mapper that logs the throwable under the HomeFeedProvider tag and replaces the
 * failure with a list holding one LoadMoreItem.
 */
package app.feed;

import java.util.ArrayList;

import app.feed2.LoadMoreItem;
import io.reactivex.functions.Function;
import logging.Logger;

public final class ErrorFallback implements Function {
    public final HomeFeed repository;
    public final int mode;

    public ErrorFallback(HomeFeed repository, int mode) {
        this.repository = repository;
        this.mode = mode;
    }

    @Override
    public Object apply(Object o) {
        Throwable error = (Throwable) o;
        Logger.Tree tree = Logger.tree;
        tree.tag("HomeFeedProvider");
        tree.error(error);
        // Only mode 1 marks the HomeFeed load as failed. Other modes just log and recover.
        if (mode == 1) {
            repository.loadFailed = true;
        }
        ArrayList list = new ArrayList<>();
        list.add(new LoadMoreItem());
        return list;
    }
}
