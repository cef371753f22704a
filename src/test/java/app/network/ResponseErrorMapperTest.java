package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.core.net.exception.IssueBuyingRequiredException;
import com.google.gson.JsonParser;
import org.junit.Test;

/** A content-proxy reply that did not succeed becomes the error the reader screens act on. */
public class ResponseErrorMapperTest {
    private static Exception map(String data) {
        return new ResponseErrorMapper().toException(JsonParser.parseString(data));
    }

    @Test
    public void subscriptionStatusesNeedTheIssueBought() {
        assertTrue(map("{StatusText:'SubscriptionRequired'}") instanceof IssueBuyingRequiredException);
        assertTrue(map("{StatusText:'SubscriptionNotValid'}") instanceof IssueBuyingRequiredException);
    }

    @Test
    public void otherStatusesKeepTheirText() {
        Exception e = map("{StatusText:'NotFound'}");
        assertEquals(RuntimeException.class, e.getClass());
        assertEquals("NotFound", e.getMessage());
    }
}
