/*
 * Robolectric test that FeedProvider's shared feed, read while the service manager has no current
 * service, is an EmptyCollectionSource with one listener attached.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.di2.AppComponent2;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The shared feed, made before any service is known. */
@RunWith(RobolectricTestRunner.class)
public class FeedProviderTest {
    @Test
    public void withoutAServiceTheFirstFeedIsEmpty() {
        // Precondition: the checks below hold only while no service is set.
        assertNull(AppComponent2.getInstance().getServiceManager().getCurrentService());
        BaseFeed2 feed = FeedProvider.INSTANCE.getFeed();
        assertTrue(feed instanceof EmptyCollectionSource);
        assertEquals(1, feed.getListeners().size());
    }
}
