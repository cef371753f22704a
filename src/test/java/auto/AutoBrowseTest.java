/*
 * Drives the radio's media browser service as a car would. connectCar starts the app, creates the
 * service, registers its binder for bindService, and connects a MediaBrowserCompat. ids subscribes
 * to a parent id and waits until its children land in the static map loaded. item picks a child
 * from that map by media id prefix, so ids must have loaded that parent first. RadioPlayTest
 * reuses these helpers and the static service field, which is why connectCar clears the map each
 * time.
 */
package auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static start.AppStartTest.waitFor;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import androidx.media.MediaBrowserServiceCompat;
import com.evsanor.pressreader.android.radio.v2.service.RadioService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import start.AppStartTest;

/** A car connects to the radio's media browser and browses its root down to an issue's playable articles. */
@RunWith(RobolectricTestRunner.class)
public class AutoBrowseTest {
    /**
     * Children are keyed by parent media id. A later load for the same parent replaces the earlier
     * list.
     */
    static final Map<String, List<MediaItem>> loaded = new HashMap<>();
    static RadioService service;

    /** Subscribes as a car does and returns the media ids of parent's children. */
    static List<String> ids(MediaBrowserCompat car, String parent) {
        car.subscribe(parent, new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String id, List<MediaItem> children) {
                // Each load is stored under the id it belongs to. The wait below therefore ends
                // once this parent's list is present. If the parent was loaded earlier, the wait
                // passes at once on that earlier list.
                loaded.put(id, children);
            }
        });
        waitFor(() -> loaded.containsKey(parent));
        List<String> ids = new ArrayList<>();
        for (MediaItem item : loaded.get(parent)) ids.add(item.getMediaId());
        return ids;
    }

    static MediaItem item(String parent, String idStart) {
        // Returns the first child, in load order, whose id starts with the prefix. If none
        // matches, get() throws NoSuchElementException.
        return loaded.get(parent).stream().filter(i -> i.getMediaId().startsWith(idStart)).findFirst().get();
    }

    /** Starts the app and connects a car to the radio's media browser, bound as the system binds it. */
    static MediaBrowserCompat connectCar() {
        loaded.clear();
        AppStartTest.openHome();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName name = new ComponentName(app, RadioService.class);
        // The intent carries the media browser action, since MediaBrowserServiceCompat.onBind
        // hands out its browser binder only for that action.
        Intent bind = new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE).setComponent(name);
        service = Robolectric.buildService(RadioService.class, bind).create().get();
        // Robolectric binds no service itself. This makes a bindService call for this component
        // receive the service's binder, so the car's connect reaches it.
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(bind));
        MediaBrowserCompat car = new MediaBrowserCompat(app, name, new MediaBrowserCompat.ConnectionCallback(), null);
        car.connect();
        // connect is asynchronous. Waiting for isConnected lets callers subscribe as soon as this
        // returns.
        waitFor(car::isConnected);
        return car;
    }

    @Test
    public void carBrowsesTheRootDownToAnIssuesArticles() {
        MediaBrowserCompat car = connectCar();
        assertEquals("/", car.getRoot());
        // The root's children are compared as one string, so both their order and their count are
        // fixed.
        assertEquals("[id_my_library, id_top_publications, id_top_stories]", ids(car, "/").toString());
        assertEquals("[id_magazines, id_newspapers]", ids(car, "id_top_publications").toString());
        assertEquals(5, ids(car, "id_newspapers").size());
        // Newspaper ids are prefixed "nhrd|" for this title. item relies on the id_newspapers list
        // that ids loaded just above.
        MediaItem herald = item("id_newspapers", "nhrd|");
        assertEquals("Northern Herald", herald.getDescription().getTitle().toString());
        // An issue opens into its articles, read out one by one.
        assertTrue(ids(car, herald.getMediaId()).get(0).startsWith(herald.getMediaId() + "|"));
        // ids has just stored the issue's children in loaded, so the first article is read from
        // there.
        MediaItem article = loaded.get(herald.getMediaId()).get(0);
        assertTrue(article.isPlayable());
        assertTrue(article.getDescription().getTitle().length() > 0);
    }
}
