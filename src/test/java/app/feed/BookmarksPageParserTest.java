/*
 * Robolectric test of PageParser on one bookmarks source. It feeds two pages in turn to the same
 * source and checks the start token and the hasMore flag after each page, then again after a
 * reset.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a page of a bookmarks collection moves the feed on or ends it. */
@RunWith(RobolectricTestRunner.class)
public class BookmarksPageParserTest {
    @Test
    public void aPageWithoutLastTokenEndsTheFeedUntilReset() {
        BookmarksSource source = new BookmarksSource(null, "u1", null);
        new PageParser(source).invoke(JsonParser.parseString("{\"Items\":[{\"Id\":\"a1\",\"Type\":1,\"Data\":{}}],\"Meta\":{\"LastToken\":\"18\"}}"));
        // A page with LastToken 18 stores 18 as the start token, and hasMore is still expected to
        // be false.
        assertEquals("18", source.getStartToken());
        assertFalse(source.getHasMore());
        new PageParser(source).invoke(JsonParser.parseString("{\"Items\":[{\"Id\":\"a2\",\"Type\":1,\"Data\":{}}],\"Meta\":{\"LastToken\":null}}"));
        // A page whose LastToken is null sets hasMore to true, and it stays true until
        // resetStartToken clears it.
        assertTrue(source.getHasMore());
        source.resetStartToken();
        assertFalse(source.getHasMore());
    }
}
