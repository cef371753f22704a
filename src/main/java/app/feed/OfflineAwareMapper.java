/*
 * RxJava function that emits the incoming list as is when no network is connected. Otherwise it
 * runs an ImagePreloader over the stored articles on the io scheduler, and emits the list on the
 * Android main thread once that finishes.
 */
package app.feed;

import java.util.List;

import app.ui4.NetworkUtils;
import io.reactivex.functions.Function;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

public final class OfflineAwareMapper implements Function {
    public final HomeFeed repository;
    public final List articles;

    public OfflineAwareMapper(HomeFeed repository, List articles) {
        this.repository = repository;
        this.articles = articles;
    }

    @Override
    public Object apply(Object o) {
        List result = (List) o;
        return !NetworkUtils.isNetworkConnected() ? Observable.just(result) : Observable.fromCallable(new ImagePreloader(repository, articles, result)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
