/*
 * JUnit tests of ResponseErrorMapper.toException on JSON error bodies, keyed by their StatusText
 * field.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.google.gson.JsonParser;
import org.junit.Test;

/** An error reply of the REST API becomes the app's own exception. */
public class ResponseErrorMapperTest {
    private final ResponseErrorMapper mapper = new ResponseErrorMapper();

    @Test
    public void subscriptionStatusesBecomeIssueBuyingRequired() {
        // Each of these three statuses must map to IssueBuyingRequiredException; the status is the
        // failure message, so a failing case names itself.
        for (String status : new String[]{"SubscriptionRequired", "IssueBuyingRequired", "SubscriptionNotValid"}) {
            Exception e = mapper.toException(JsonParser.parseString("{\"StatusText\":\"" + status + "\"}"));
            assertTrue(status, e instanceof IssueBuyingRequiredException);
        }
    }

    @Test
    public void otherStatusKeepsItsText() {
        Exception e = mapper.toException(JsonParser.parseString("{\"StatusText\":\"AccessDenied\"}"));
        // Any other status gives a plain RuntimeException, not a subclass, with the status as its
        // message.
        assertEquals(RuntimeException.class, e.getClass());
        assertEquals("AccessDenied", e.getMessage());
    }
}
