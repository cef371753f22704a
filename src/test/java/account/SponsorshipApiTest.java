package account;

import static org.junit.Assert.assertEquals;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import android.view.View;
import app.di2.AppComponent2;
import app.more.MoreFragment;
import app.publications3.PublicationsFragment;
import app.publications4.PublicationsHubViewModel;
import app.settings.NotificationTitlesItem;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.HttpException;
import start.AppStartTest;
import start.MoreTest;

/**
 * The Retrofit client's sponsorship calls: with the location switch on, the home hub asks the server for the hot spot
 * titles and the hot spot; the titles reach the hub, and the server's refusal (no sponsor here) becomes an HTTP error.
 */
@RunWith(RobolectricTestRunner.class)
public class SponsorshipApiTest {
    @Test
    public void hubGetsTheServersTitlesAndItsRefusal() throws Exception {
        Main main = AppStartTest.openHome();
        MoreFragment more = MoreTest.openMore(main);
        View screen = SettingsTest.open(main, more, null);
        screen.findViewById(R.id.notificationsSection).findViewById(R.id.firstItem).findViewById(R.id.checkbox).performClick();
        waitFor(() -> AppComponent2.getInstance().getHotspotController().getUseLocationFence());
        main.findViewById(R.id.navigation_bar).findViewById(R.id.tab_home).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), PublicationsFragment.class));
        PublicationsHubViewModel hub = ((PublicationsFragment) main.getRouterFragment().getTopBaseFragment()).viewModel;
        waitFor(() -> result(hub, "miroVikState") instanceof NotificationTitlesItem && result(hub, "dalraVanResult") != null);
        NotificationTitlesItem titles = (NotificationTitlesItem) result(hub, "miroVikState");
        assertEquals("Brought to you by", titles.getBroughtBy());
        assertEquals("Featured", titles.getFeaturedCarouselTitle());
        Object refusal = result(hub, "dalraVanResult");
        assertEquals(404, ((HttpException) refusal.getClass().getField("exception").get(refusal)).code());
    }

    /** The value held in the hub's Kotlin Result field name (a failure holds its exception). */
    private static Object result(Object hub, String name) {
        try {
            Field f = hub.getClass().getDeclaredField(name);
            f.setAccessible(true);
            Object r = f.get(hub);
            if (r == null) return null;
            Field v = r.getClass().getDeclaredField("value");
            v.setAccessible(true);
            return v.get(r);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
