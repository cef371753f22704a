/*
 * Parses one fixed reply string with XmlNode.parse and checks the resulting tree. It covers the
 * root name, element children, attributes, entity-decoded text and lookups by child name, both
 * present and absent.
 */
package xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A DQ reply is read into a tree the parsers walk; catalog categories are built from its nodes. */
@RunWith(RobolectricTestRunner.class)
public class XmlNodeTest {
    /**
     * The root nd has exactly two element children, command and response. The &amp; entity must
     * come out as a single "&". The category elements are parsed but nothing here asserts on them.
     */
    private static final String REPLY = "<?xml version='1.0' encoding='UTF-8'?>\n<nd>\n"
            + " <command name=\"Alert\"><data>Hello &amp; welcome</data></command>\n"
            + " <response>\n  <error-code>0</error-code>\n"
            + "  <categories>\n"
            + "   <category id=\"7\" name=\"News\" display-name=\"World news\" slug=\"news\" order=\"3\"/>\n"
            + "   <category name=\"Sport\"/>\n"
            + "  </categories>\n"
            + " </response>\n</nd>";

    private static XmlNode parse() throws Exception {
        XmlNode root = new XmlNode();
        // Encodes the string as UTF-8 to match the encoding its XML declaration states.
        root.parse(new ByteArrayInputStream(REPLY.getBytes(StandardCharsets.UTF_8)));
        return root;
    }

    @Test
    public void replyBecomesTreeOfTheRootElement() throws Exception {
        XmlNode root = parse();
        assertEquals("nd", root.name);
        // Counts element children only: the indenting whitespace between them does not add nodes,
        // so the result is 2.
        assertEquals(2, root.children.size());
        assertEquals("Alert", root.children.get(0).getAttribute("name"));
        // The data element is child 0 of command, and its text is expected with the entity already
        // decoded.
        assertEquals("Hello & welcome", root.children.get(0).children.get(0).text);
        XmlNode response = root.getChild("response");
        assertTrue(response.hasChild("error-code"));
        assertEquals("0", response.getChild("error-code").text);
        // Whitespace laying out child elements is no text.
        assertEquals("", response.text);
        assertFalse(response.hasChild("error-message"));
        // A missing name gives null from getChild and false from hasChild, with no exception.
        assertNull(response.getChild("error-message"));
    }
}
