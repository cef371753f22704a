/*
 * Checks how SponsorInfo reads the attributes of an account-status element. parse wraps the
 * fragment in a root element and runs the JDK SAX parser over it. Its handler builds a SponsorInfo
 * from the attributes of the account-status element. The tests compare the mapped sponsorship
 * level and the defaults used when values are missing or unreadable.
 */
package app.sponsorship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import javax.xml.parsers.SAXParserFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/** The account-status element of a get-hotspot-status reply becomes the hotspot's sponsor state. */
@RunWith(RobolectricTestRunner.class)
public class SponsorInfoTest {
    private static SponsorInfo parse(String xml) throws Exception {
        // The anonymous handler cannot assign a captured local, so a one-slot array carries its
        // result out.
        final SponsorInfo[] info = new SponsorInfo[1];
        // The <nd> wrapper gives the fragment a single root, so a lone element or several siblings
        // both parse as one document.
        SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader("<nd>" + xml + "</nd>")),
                new DefaultHandler() {
                    @Override
                    public void startElement(String uri, String localName, String qName, Attributes attributes) {
                        if (qName.equals("account-status")) {
                            // A later account-status element replaces an earlier one. If none
                            // appears, parse returns null.
                            info[0] = new SponsorInfo(attributes);
                        }
                    }
                });
        return info[0];
    }

    @Test
    public void sponsorshipLevelsAreMapped() throws Exception {
        assertTrue(parse("<account-status sponsorship='1' mirovik-id='77'/>").isSponsorshipLevelOne());
        // The level is not taken as written: attribute 3 becomes 4, 4 becomes 2, and an unknown 9
        // becomes 0.
        assertEquals(4, parse("<account-status sponsorship='3'/>").sponsorship);
        assertEquals(2, parse("<account-status sponsorship='4'/>").sponsorship);
        assertEquals(0, parse("<account-status sponsorship='9'/>").sponsorship);
    }

    @Test
    public void missingValuesTakeTheirDefaults() throws Exception {
        // With mirovik-id absent the id is "0". notification-enabled='0' reads as false, and the
        // non-numeric radiant-expiration falls back to 0 without throwing.
        SponsorInfo info = parse("<account-status sponsorship='5' notification-enabled='0' radiant-expiration='x'/>");
        assertEquals("0", info.mirovikId);
        assertFalse(info.notificationEnabled);
        assertEquals(0L, info.radiantExpiration);
        // With notification-enabled absent the flag defaults to true.
        assertTrue(parse("<account-status sponsorship='0'/>").notificationEnabled);
    }
}
