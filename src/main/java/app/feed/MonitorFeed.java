/*
 * Feed of articles for one monitor, fetched from TopNewsFeed/GetMonitorArticles in pages of 20
 * using the current page token. Each request is retried up to three times and handled on the
 * computation scheduler. The response is then mapped by a MonitorResultMapper built with this
 * feed.
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequest;
import app.bookmark.PageMark;
import app.api.MonitorResultMapper;
import io.reactivex.schedulers.Schedulers;
import app.feed2.FeedItem;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public final class MonitorFeed extends BaseFeed {
    public PageMark monitor;

    public MonitorFeed(Service service, PageMark monitor) {
        super(service);
        this.monitor = monitor;
    }

    @Override
    public final String getSourceName() {
        return "profile";
    }

    public final String monitorIdText() {
        // Built from the monitor's label field.
        return String.valueOf(monitor.label);
    }

    @Override
    public final Observable<List<FeedItem>> fetchItems() {
        final Service service = this.mService;
        final String token = this.pageToken;
        // The monitor id sent to the API is the PageMark's offset field.
        final long monitorId = this.monitor.offset;
        ApiRequest request = new ApiRequest(service, "TopNewsFeed/GetMonitorArticles");
        // Direction and showSame are fixed at 1 and true on every request.
        request.addQueryParameter("dir", "1");
        request.addQueryParameter("showSame", "true");
        request.addQueryParameter("pageSize", String.valueOf(20));
        request.addQueryParameter("monitor", String.valueOf(monitorId));
        request.addQueryParameter("token", token);
        Single apiResult = request.get()
                .retry(3)
                .observeOn(Schedulers.computation());
        MonitorResultMapper mapper = new MonitorResultMapper(this, 1);
        return new io.reactivex.internal.operators.single.SingleFlatMap<>(apiResult, mapper).toObservable();
    }
}
