/*
 * JUnit tests of LatestNewsPageParser against one LatestNewsSource built with a null argument.
 * parse runs the parser on a JSON page and blocks for the first item list it emits.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.feed2.FeedItem;
import app.feed2.LoadMoreItem;
import com.google.gson.JsonParser;
import java.util.List;
import org.junit.Test;

/** How a page of the latest-news feed ends or fails the feed. */
public class LatestNewsPageParserTest {
    final LatestNewsSource source = new LatestNewsSource(null);

    List<FeedItem> parse(String json) {
        return new LatestNewsPageParser(source).invoke(JsonParser.parseString(json)).blockingFirst();
    }

    @Test
    public void anEmptyPageEndsTheFeedWithATrailingItem() {
        // An empty items array still yields one LoadMoreItem, leaves hasMore true and stores
        // lastToken o40 as the next token; a reset then clears hasMore and sets the token to an
        // empty string.
        List<FeedItem> items = parse("{\"items\":[],\"meta\":{\"lastToken\":\"o40\"}}");
        assertEquals(1, items.size());
        assertTrue(items.get(0) instanceof LoadMoreItem);
        assertTrue(source.getHasMore());
        assertEquals("o40", source.getNextToken());
        source.resetStartToken();
        assertFalse(source.getHasMore());
        assertEquals("", source.getNextToken());
    }

    /**
     * A page with no items array must fail, and the error surfaces through blockingFirst as a
     * RuntimeException.
     */
    @Test(expected = RuntimeException.class)
    public void aPageWithoutItemsIsAnError() {
        parse("{\"meta\":{}}");
    }
}
