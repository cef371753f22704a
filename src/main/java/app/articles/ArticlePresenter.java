/*
 * Base for screens that show articles by page and by section. Subclasses supply the layout counts,
 * data loading and lifecycle. The shared part holds reactive state. loadCover starts a background
 * cover load through CoverImageLoader and sends the result to a DispatchingConsumer bound to this
 * presenter. It tracks the subscription in the shared CompositeDisposable and publishes the
 * playback event on playbackEvents.
 */
package app.articles;

import android.graphics.Bitmap;

import app.playback.PlaybackEvent;

import app.di2.AppComponent2;

import app.library.actions.DispatchingConsumer;

import app.issue.Article;
import app.issue.ArticleGroup;
import app.issue.Navigation;

import app.radio.PlayerEventFilter;

import app.catalog.ServiceResultConsumer;

import app.reading.widgets.ViewportSizer;

import java.util.List;

public abstract class ArticlePresenter
{
    /**
     * Defaults to the shared filter that accepts every article. The field is public and not final,
     * so it can be replaced.
     */
    public PlayerEventFilter filter = AcceptAllFilter.INSTANCE;
    /**
     * BehaviorSubjects replay their latest value to each new subscriber. An observer that
     * subscribes late still gets the current navigation, playback event or bitmap.
     */
    public io.reactivex.subjects.BehaviorSubject<Navigation> navigationSubject = io.reactivex.subjects.BehaviorSubject.create();
    public io.reactivex.subjects.BehaviorSubject<PlaybackEvent> playbackEvents = io.reactivex.subjects.BehaviorSubject.create();
    public io.reactivex.subjects.BehaviorSubject<Bitmap> bitmaps = io.reactivex.subjects.BehaviorSubject.create();
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Resolved once, at construction, from the app component. CoverImageLoader reads its width and
     * its pickBestItem choice when the device is offline.
     */
    public ViewportSizer settings = AppComponent2.getInstance().viewerSettingsProvider.get();

    /**
     * Each call adds one more subscription to disposables. Loads that overlap in time run in
     * parallel on the io scheduler, with no ordering between their results.
     */
    public final void loadCover(final PlaybackEvent playbackEvent) {
        final Article article = playbackEvent.article;
        final io.reactivex.disposables.CompositeDisposable disposables = this.disposables;

        final CoverImageLoader coverImageLoader = new CoverImageLoader(this, article);

        // Load the cover off the main thread and deliver it on the main thread
        final io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(coverImageLoader).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());

        // Receives the Optional bitmap on the main thread when the load succeeds. Failures go to
        // the shared ON_ERROR consumer instead.
        final DispatchingConsumer consumer = new DispatchingConsumer(this, 1);

        final io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(consumer, ServiceResultConsumer.ON_ERROR);
        single.subscribe(observer);
        // Keeping the observer in the composite lets the presenter cancel loads that are still
        // pending by disposing it.
        disposables.add(observer);
        // The event is published at once, before the cover arrives, because the load completes
        // later and asynchronously.
        playbackEvents.onNext(playbackEvent);
    }

    public abstract int getColumnCount();

    public abstract int getSpanCount();

    public abstract String getTitle();

    public abstract List<Article> getPageItems(final int p0);

    public abstract List<ArticleGroup> getSections();

    public abstract void selectPage(final int p0);

    public abstract boolean isLoading();

    public abstract void refresh();

    public abstract void start();

    public abstract void stop();

    public abstract void pause();

    public abstract void resume();

    public abstract void loadNext();

    public abstract void release();
}
