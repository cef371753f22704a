/*
 * Mutable subscription snapshot whose public fields are filled from outside; its methods derive
 * access from status, autoRenew, expiryDate, retryCount and entitlements. Every element of
 * entitlements is cast to BundleStatus. Only bundles whose isFreeTrialBundle() is true count as
 * active for hasEntitlements, isActive and isExpired, while hasEntitlement considers every bundle.
 */
package app.ui4;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.bundles.BundleStatus;
import app.util.CollectionUtils2;
import app.di2.AppComponent2;

import org.jetbrains.annotations.NotNull;

public final class SubscriptionState {
    public boolean autoRenew;
    public String currency;
    @NotNull
    public ArrayList entitlements;
    public Date expiryDate;
    public boolean hasAccess;
    public boolean hasActive;
    public String label;
    public String plan;
    public boolean renewable;
    public int retryCount;
    public String token;
    public String tier;
    public boolean trial;
    public int status;
    public String defaultCountry;
    public String region;

    public SubscriptionState() {
        entitlements = new ArrayList<>();
    }

    /**
     * Uses the argument, not the field of the same name. toDays truncates toward zero, so a future
     * gap of less than a day rounds up to 1: 5 hours left returns 1, 30 hours left returns 1, 5
     * hours past returns 0, 30 hours past returns -1, and null returns 0.
     */
    public final long daysUntil(Date expiryDate) {
        if (expiryDate == null) {
            return 0L;
        }
        long time = expiryDate.getTime() - new Date().getTime();
        long days = TimeUnit.MILLISECONDS.toDays(time);
        return (days != 0 || time <= 0) ? days : 1;
    }

    public final String getSubscriptionCountry() {
        String country = AppComponent2.getInstance().getTokenProvider().prefs.getString("subscription_country", null);
        // A stored preference wins. With none saved, defaultCountry is returned, and it may be
        // null.
        return country == null ? defaultCountry : country;
    }

    @NotNull
    public final List<BundleStatus> getActiveEntitlements() {
        ArrayList<BundleStatus> activeEntitlements = new ArrayList<>();
        for (Object item : entitlements) {
            BundleStatus bundle = (BundleStatus) item;
            if (bundle.isFreeTrialBundle()) {
                activeEntitlements.add(bundle);
            }
        }
        return activeEntitlements;
    }

    /**
     * Example: status 1 with autoRenew set and no active bundles is active only while retryCount
     * is non-zero and expiryDate is null or still ahead.
     */
    public final boolean isActive() {
        boolean entitled = hasEntitlements() || autoRenew;
        return isStatusOne() && entitled && !isExpired();
    }

    public final boolean hasEntitlement(String productId) {
        long currentTime = new Date().getTime();
        ArrayList<BundleStatus> running = new ArrayList<>();
        for (Object item : entitlements) {
            BundleStatus bundle = (BundleStatus) item;
            // Each end date is compared with one time read at the start of the call, and bundles
            // of any kind count.
            if (bundle.getEndDate() > currentTime) {
                running.add(bundle);
            }
        }
        ArrayList productIds = new ArrayList<>(CollectionUtils2.collectionSize(running));
        for (BundleStatus bundle : running) {
            productIds.add(bundle.getProductId());
        }

        return productIds.contains(productId);
    }

    // Expired when no active entitlement is still running, or when an auto-renewing plan has lapsed.
    public final boolean isExpired() {
        boolean z;
        Date date = expiryDate;
        if (hasEntitlements()) {
            z = false;
            // When status is not 1, the loop is skipped and z stays false, so the state counts as
            // expired even though active bundles exist.
            if (isStatusOne()) {
                List<BundleStatus> entitlements = getActiveEntitlements();
                for (BundleStatus next : entitlements) {
                    if (next.getEndDate() > System.currentTimeMillis()) {
                        z = true;
                        break;
                    }
                }
            }

            return !z;
        } else if (autoRenew && ((date != null && date.getTime() <= System.currentTimeMillis()) || retryCount == 0)) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean hasEntitlements() {
        return !getActiveEntitlements().isEmpty();
    }

    public final boolean isStatusOne() {
        return status == 1;
    }
}
