/*
 * Builds the display list for one page of home feed JSON, adding section items and section headers
 * where the section changes. It reads and updates the feed's topSection, bottomSection and
 * initialSection, so the output depends on what earlier pages left there. Downward pages
 * (direction 1) are walked and appended in order. Other pages are walked from the last element to
 * the first, with each output inserted at the front. Items that fail are logged and skipped, and
 * ad blocks are dropped while offline.
 */
package app.feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;
import timber.log.Timber;
import app.feed2.AdBlockItem;
import app.feed2.ArticleFeedItem;
import app.feed2.FeedItem;
import app.feed2.FeedItemParser;
import app.feed2.OnboardingFeedItem;
import app.feed2.SectionFeedItem;
import app.feed2.SectionHeaderFeedItem;
import app.article5.Article;
import app.ui4.NetworkUtils;
import io.reactivex.functions.Function;

import java.util.ArrayList;

public final class HomeFeedSectionParser implements Function<JsonArray, ArrayList<FeedItem>> {
    public final HomeFeed feed;
    public final int direction;
    public final FeedItemParser itemFactory;

    public HomeFeedSectionParser(HomeFeed feed, int direction, FeedItemParser itemFactory) {
        this.feed = feed;
        this.direction = direction;
        this.itemFactory = itemFactory;
    }

    @Override
    public final ArrayList<FeedItem> apply(JsonArray array) {
        // Items loaded above the current ones are processed in reverse order.
        ArrayList<JsonElement> ordered = new ArrayList<>(array.size());
        // For an upward page [a, b, c] this yields [c, b, a]. Because each result is later
        // inserted at index 0, the output is back in the order a, b, c, but sections are tracked
        // from c backwards.
        for (JsonElement element : array) {
            if (direction == 1) {
                ordered.add(element);
                continue;
            }
            ordered.add(0, element);
        }
        ArrayList<FeedItem> retval = new ArrayList<>(array.size());
        for (JsonElement element : ordered) {
            try {
                JsonObject item = element.getAsJsonObject();
                JsonElement jsonSection = item.get("section");
                FeedItem feedItem = itemFactory.parse(item, false);
                // Ad blocks are skipped while offline, before any section state changes.
                if (feedItem instanceof AdBlockItem && !NetworkUtils.isNetworkConnected()) {
                    continue;
                }
                HomeFeedSection extraSec = null;
                if (jsonSection != null && !jsonSection.isJsonNull()) {
                    HomeFeedSection curSec = new HomeFeedSection(jsonSection.getAsJsonObject());
                    if (feedItem instanceof ArticleFeedItem) {
                        Article article = ((ArticleFeedItem) feedItem).article;
                        // Each article item is tagged with the section it arrived in.
                        article.setHomeSection(curSec);
                    }
                    if (direction == 1) {
                        // On a downward page, a section change adds a section item for the section
                        // being left (types 0, 4, 6 or 7 only) and marks the new section for a
                        // header. The first change seen also sets initialSection.
                        if (!curSec.equals(feed.topSection)) {
                            if (feed.initialSection == null) {
                                feed.initialSection = curSec;
                            }
                            HomeFeedSection section = feed.topSection;
                            if (section != null) {
                                switch (section.type) {
                                    case 7:
                                    case 6:
                                    case 4:
                                    case 0:
                                        retval.add(new SectionFeedItem(section));
                                        break;
                                }
                            }
                            extraSec = curSec;
                        }
                        // topSection follows the latest section on a downward page, while
                        // bottomSection is set only if it is still empty.
                        feed.topSection = curSec;
                        if (feed.bottomSection == null) {
                            feed.bottomSection = curSec;
                        }
                    } else if (!curSec.equals(feed.bottomSection)) {
                        HomeFeedSection previous = feed.bottomSection;
                        if (previous != null) {
                            extraSec = previous;
                        }
                        feed.bottomSection = curSec;
                    }
                } else if (direction == 1) {
                    // On a downward page, an item without a section ends the top section; an
                    // onboarding item first gets a section item for it.
                    if (feedItem instanceof OnboardingFeedItem) {
                        retval.add(new SectionFeedItem(feed.topSection));
                    }
                    feed.topSection = null;
                } else {
                    // On other pages, an item without a section clears bottomSection.
                    feed.bottomSection = null;
                }

                if (direction == 1) {
                    // Headers are added only for sections with a title and go directly before the
                    // item.
                    if (extraSec != null && extraSec.hasTitle()) {
                        retval.add(new SectionHeaderFeedItem(extraSec));
                    }
                    retval.add(feedItem);
                    continue;
                }
                if (extraSec != null && extraSec.hasTitle()) {
                    // The initial section is left out here because it already got its header on
                    // the downward pass.
                    if (!extraSec.equals(feed.initialSection)) {
                        retval.add(0, new SectionHeaderFeedItem(extraSec));
                    }
                    // The section item uses bottomSection, which was already moved to the current
                    // section above, and is inserted ahead of the header.
                    HomeFeedSection section = feed.bottomSection;
                    if (section != null) {
                        switch (section.type) {
                            case 7:
                            case 6:
                            case 4:
                            case 0:
                                retval.add(0, new SectionFeedItem(section));
                                break;
                        }
                    }
                }
                // Inserted last at index 0, the item ends up ahead of its section item and header,
                // e.g. [item, section item, header, ...].
                retval.add(0, feedItem);
            } catch (Throwable t) {
                Timber.Forest forest = Timber.Forest;
                forest.tag("HomeFeed");
                forest.i(t);
            }
        }
        return retval;
    }
}
