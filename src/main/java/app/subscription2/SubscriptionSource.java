/*
 * Contract for a subscription source with a type, a test of whether it accepts a list of feed
 * items, and a size.
 */
package app.subscription2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import app.feed2.FeedItem;

public interface SubscriptionSource {
    int getType();

    boolean accepts(@NotNull List<? extends FeedItem> list);

    int size2();
}
