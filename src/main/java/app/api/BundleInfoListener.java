/*
 * Turns the attributes of one bundle element into a BundleStatus and appends it to the shared
 * SubscriptionState's entitlements list, one entry per start event. Any exception while reading or
 * parsing the attributes is caught and logged. That element then adds nothing, and the SAX parse
 * carries on.
 */
package app.api;

import android.sax.StartElementListener;

import app.bundles.BundleStatus;
import app.ui4.SubscriptionState;
import dates.DateParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xml.sax.Attributes;

public final class BundleInfoListener implements StartElementListener {

    public final SubscriptionState target;

    public BundleInfoListener(SubscriptionState target) {
        this.target = target;
    }

    @Override
    public final void start(Attributes attributes) {
        SubscriptionState state = target;
        try {
            String bundleId = attributes.getValue("bundle-id");
            String userBundleId = attributes.getValue("user-bundle-id");
            // A bundle counts as a free trial when either is-free-trial-bundle or is-trial equals
            // "1".
            boolean isFreeTrial = "1".equals(attributes.getValue("is-free-trial-bundle")) || "1".equals(attributes.getValue("is-trial"));
            String sup = attributes.getValue("superior-bundles");
            List<String> superiorBundles = new ArrayList<>();
            // superior-bundles is split on commas, so "a,b" gives [a, b]; when the attribute is
            // absent the list stays empty.
            if (sup != null)
                superiorBundles = Arrays.asList(sup.split(","));
            String initialBalance = attributes.getValue("initial-balance");
            String currentBalance = attributes.getValue("balance");
            long finishStamp = DateParser.parse(attributes.getValue("finish-date")).getTime();
            String productId = attributes.getValue("product-id");

            String _issueStart = attributes.getValue("issue-start-date");
            // Missing issue start or finish dates become 0 instead of being parsed.
            long issueStart = _issueStart != null ? DateParser.parse(_issueStart).getTime() : 0;

            String _issueFinish = attributes.getValue("issue-finish-date");
            long issueFinish = _issueFinish != null ? DateParser.parse(_issueFinish).getTime() : 0;

            BundleStatus entitlement = new BundleStatus(null, isFreeTrial, finishStamp, bundleId, productId,
                    userBundleId, issueStart, issueFinish, initialBalance, currentBalance, superiorBundles);
            state.entitlements.add(entitlement);
        } catch (Exception e) {
            // The log tag is QueueHolder's simple name, set on the Forest just before the error
            // line.
            String tag = QueueHolder.class.getSimpleName();
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag(tag);
            logger.e("Unable to process bundle info");
        }
    }
}
