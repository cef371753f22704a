/*
 * Tests the push client's request path against a stub server that each test starts fresh. setUp
 * starts the server and sets the local delivery queue's static port to it. It then builds the
 * client from the Robolectric application's context, its connectivity service and a
 * shared-preferences file. send wraps an activation and a request type in a DqRequest, passes it
 * through the static sendRequest and blocks for the reply. tearDown stops the server, so no test
 * sees another test's server.
 */
package app.network.executor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.ConnectivityManager;
import app.api.LocalDeliveryQueue;
import app.network.request.DqActivation;
import app.network.request.DqRequest;
import app.network.request.DqResponse;
import app.network.request.DqSuccess;
import app.text.GeneralInfoProvider;
import connectivity.ConnectivityHolder;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;
import xml.XmlNode;

/** The second DQ client sends its XML envelope to the local delivery queue and parses the reply. */
@RunWith(RobolectricTestRunner.class)
public class PushClientTest {
    private StubServer server;
    private PushClient client;

    @Before
    public void setUp() {
        server = StubServer.start();
        // The port is a static field shared by every queue, so it is set from this test's server
        // before the client is built or any request is made.
        LocalDeliveryQueue.port = server.port();
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        client = new PushClient(context, new LocalDeliveryQueue(),
                new ConnectivityHolder((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)),
                new ServerSelector("services", context.getSharedPreferences("dq", 0)),
                new GeneralInfoProvider("1.0", "1.0", "maker", "model", "key", "PressDisplay.com", "1"),
                "push-id", Locale.US, context.getPackageName(), message -> { });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private DqResponse send(DqActivation activation, String type) {
        // blockingGet waits for the single reply and rethrows an error it carries, so a failed
        // request reaches the test as an exception instead of an unobserved error.
        return PushClient.sendRequest(client, new DqRequest(activation, type, "")).blockingGet();
    }

    @Test
    public void getBaseUrlsListsTheOnlineViewOfTheServerReached() {
        DqResponse response = send(new DqActivation("PressDisplay.com", "", "", null, true), "get-base-urls");
        // The cast expects a success reply. Its XML holds one child per service, each with a name
        // attribute and a url child.
        XmlNode reply = ((DqSuccess) response.getResponse()).getXml();
        String onlineView = null;
        // The loop keeps the url text of the child named online-view. If several share that name
        // the last wins. If none does, the value stays null and the assertion below fails.
        for (XmlNode service : reply.children) {
            if ("online-view".equals(service.attributes.get("name"))) {
                onlineView = service.getChild("url").text;
            }
        }
        // The expected url carries the stub server's port, which shows the reply came from the
        // server started in setUp.
        assertEquals("http://localhost:" + server.port() + "/online/", onlineView);
    }

    @Test
    public void invalidActivationIsNotSent() {
        try {
            // This activation has a user and its last flag false, and the client is expected to
            // reject it with IllegalArgumentException. fail() catches a call that returns normally
            // instead.
            send(new DqActivation("PressDisplay.com", "user", "1", null, false), "ping");
            fail();
        } catch (IllegalArgumentException e) {
            assertTrue(e.getMessage().contains("not valid"));
        }
    }
}
