/*
 * Checks that the combiner answers true only when its store flag is true and the reply that Gson
 * parses from JSON says isEligible. A promo code or a reason code does not change the outcome.
 */
package app.trial;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse;
import com.google.gson.Gson;
import org.junit.Test;

/** A free trial is offered only when both the store and the service's eligibility reply allow it. */
public class EligibilityCombinerTest {
    private static TrialEligibilityResponse reply(String json) {
        return new Gson().fromJson(json, TrialEligibilityResponse.class);
    }

    @Test
    public void trialNeedsStoreAndServiceEligibility() {
        EligibilityCombiner combiner = new EligibilityCombiner();
        assertTrue(combiner.invoke(true, reply("{\"isEligible\":true,\"promoCode\":\"P7\"}")));
        assertFalse(combiner.invoke(false, reply("{\"isEligible\":true,\"promoCode\":\"P7\"}")));
        assertFalse(combiner.invoke(true, reply("{\"isEligible\":false,\"notEligibleReason\":2}")));
        // An empty JSON object leaves isEligible unset, and the combiner treats that the same as
        // not eligible.
        assertFalse(combiner.invoke(true, reply("{}")));
    }
}
