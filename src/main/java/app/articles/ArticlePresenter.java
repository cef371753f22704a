package app.articles;

import android.graphics.Bitmap;

import catalog.PlaybackEvent;

import app.reading.AppComponent;

import app.library.actions.DispatchingConsumer;

import app.issue.Article;
import app.issue.ArticleGroup;
import app.issue.Navigation;

import app.radio.PlayerEventFilter;

import app.catalog.ServiceResultConsumer;

import viewer.ViewerSettings;

import java.util.List;

public abstract class ArticlePresenter
{
    /**
     * The default filter accepts every article.
     */
    public PlayerEventFilter filter = AcceptAllFilter.INSTANCE;
    public tu.a_2<Navigation> navigationSubject = new tu.a_2<>();
    public tu.a_2<PlaybackEvent> playbackEvents = new tu.a_2<>();
    public tu.a_2<Bitmap> bitmaps = new tu.a_2<>();
    public yt.a_2 disposables = new yt.a_2();
    public ViewerSettings settings = AppComponent.getInstance().viewerSettingsProvider.get();

    /**
     * Starts an asynchronous cover load for the event's article and publishes the event to
     * playbackEvents at once, without waiting for the bitmap.
     */
    public final void loadCover(final PlaybackEvent playbackEvent) {
        final Article article = playbackEvent.article;
        final yt.a_2 disposables = this.disposables;

        final CoverImageLoader coverImageLoader = new CoverImageLoader(this, article);

        // Load the cover off the main thread and deliver it on the main thread
        final wt.u_2 single = new ju.p_2<>(coverImageLoader).C(su.a_2.c).t(xt.a_2.a());

        final DispatchingConsumer consumer = new DispatchingConsumer(this, 1);

        final du.g_2 observer = new du.g_2<>(consumer, ServiceResultConsumer.ON_ERROR);
        single.c(observer);
        // Registered so the pending load is cancelled together with the presenter's other
        // subscriptions.
        disposables.b(observer);
        playbackEvents.b(playbackEvent);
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
