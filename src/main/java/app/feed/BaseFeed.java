/*
 * Paged feed base that keeps an exhausted flag, reports that flag from getHasMore, and resets its
 * string page token to "0".
 */
package app.feed;

import com.evsanor.pressreader.android.core.Service;

public abstract class BaseFeed extends BaseFeed2 {
    public boolean exhausted;
    public String pageToken = "0";

    public BaseFeed(Service service) {
        super(service);
    }

    @Override
    public boolean getHasMore() {
        return this.exhausted;
    }

    @Override
    public void resetStartToken() {
        this.pageToken = "0";
    }
}
