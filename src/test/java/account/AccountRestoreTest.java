package account;

import static account.SignInTest.EMAIL;
import static account.SignInTest.openHomeSignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.di2.AppComponent2;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.ServiceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in account outlives the process: a service manager built at a new start reads it back from storage. */
@RunWith(RobolectricTestRunner.class)
public class AccountRestoreTest {
    @Test
    public void theSignedInAccountIsReadBackAtTheNextStart() {
        openHomeSignedIn();
        AppComponent2 app = AppComponent2.getInstance();
        ServiceManager running = app.getServiceManager();
        Service signedIn = running.getCurrentService();
        // What the next start's injector builds: a manager over the app's database and settings.
        ServiceManager restarted = new ServiceManager(RuntimeEnvironment.getApplication(), app.getDataStorageHelper(),
            running.getGeneralInfo(), running.getAppConfiguration(), running.getSubscriptionsCacheDataSource());
        Service restored = restarted.getCurrentService();
        assertTrue(restored.isRegisteredUser());
        assertEquals(EMAIL, restored.host);
        assertEquals(signedIn.path, restored.path);
        assertEquals(signedIn.name, restored.name);
    }
}
