/*
 * Checks UrlBuilder's buildUrl and splitUrl on Parameters built positionally from cid, page, a
 * Date, a text date, version fields, width, height and a ticket. Each test compares exact strings.
 * Any change to the query order, to the skipping of empty values, or to the empty-base results
 * breaks them.
 */
package app.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.GregorianCalendar;
import kotlin.Pair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The page and image URLs: parameters in their fixed order, left out when empty. */
@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {
    private final UrlBuilder builder = new UrlBuilder();

    @Test
    public void parametersFollowTheFixedOrder() {
        // GregorianCalendar counts months from zero, so month 2 is March and the Date renders as
        // 20240305. The Date is used instead of the text date 20230101, which does not appear in
        // the result.
        UrlBuilder.Parameters p = new UrlBuilder.Parameters("9fc2", 3,
                new GregorianCalendar(2024, 2, 5).getTime(), "20230101", 7, "12", 800, 600, "t1");
        // The query always runs cid, v, ver, date, page, width, height, ticket, no matter the
        // order the constructor takes them in.
        assertEquals("http://h/img?cid=9fc2&v=7&ver=12&date=20240305&page=3&width=800&height=600&ticket=t1",
                builder.buildUrl("http://h/img", p));
    }

    @Test
    public void versionZeroAndEmptyDateAreLeftOut() {
        // Version "0" is left out like null, and an empty text date is skipped, so only cid
        // remains.
        UrlBuilder.Parameters p = new UrlBuilder.Parameters("c", null, null, "", null, "0", null, null, null);
        assertEquals("http://h/img?cid=c", builder.buildUrl("http://h/img", p));
        UrlBuilder.Parameters withText = new UrlBuilder.Parameters("c", null, null, "20240101", null, null, null, null, null);
        // With no Date, a non-empty text date is written as given.
        assertEquals("http://h/img?cid=c&date=20240101", builder.buildUrl("http://h/img", withText));
    }

    @Test
    public void emptyBaseGivesNoUrl() {
        UrlBuilder.Parameters p = new UrlBuilder.Parameters("c", 1, null, null, null, null, null, null, null);
        // A null base gives an empty string from buildUrl. splitUrl on an empty base gives null
        // instead of a pair.
        assertEquals("", builder.buildUrl(null, p));
        assertNull(builder.splitUrl("", p));
    }

    @Test
    public void splitSeparatesPathAndQuery() {
        UrlBuilder.Parameters p = new UrlBuilder.Parameters("c", 2, null, null, null, null, null, null, null);
        assertEquals(new Pair<>("http://h/img", "?cid=c&page=2"), builder.splitUrl("http://h/img", p));
        UrlBuilder.Parameters none = new UrlBuilder.Parameters(null, null, null, null, null, null, null, null, null);
        // With no parameters the query half is empty, with no lone question mark.
        assertEquals(new Pair<>("http://h/img", ""), builder.splitUrl("http://h/img", none));
    }
}
