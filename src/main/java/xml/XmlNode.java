package xml;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A small tree of one XML element: its tag, attributes, own text and child elements. {@link #parse}
 * fills this node with the document's root element (for a DQ reply, {@code <nd>}).
 */
public class XmlNode {

    public String name = "";
    /** The same as {@link #name}. */
    public String tag = "";
    /** The element's own text (its direct text and CDATA), "" when it has none. */
    public String text = "";
    /** The same as {@link #text}. */
    public String value = "";
    public final Map<String, String> attributes = new LinkedHashMap<>();
    public final List<XmlNode> children = new ArrayList<>();

    /** Reads a whole document from the stream into this node. */
    public void parse(InputStream inputStream) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        Document document = factory.newDocumentBuilder().parse(inputStream);
        fill(document.getDocumentElement());
    }

    private void fill(Node element) {
        name = element.getNodeName();
        tag = name;
        for (int i = 0; element.getAttributes() != null && i < element.getAttributes().getLength(); i++) {
            Node attribute = element.getAttributes().item(i);
            attributes.put(attribute.getNodeName(), attribute.getNodeValue());
        }
        StringBuilder own = new StringBuilder();
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                XmlNode child = new XmlNode();
                child.fill(node);
                children.add(child);
            } else if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
                own.append(node.getNodeValue());
            }
        }
        // Whitespace that only lays out child elements is no text.
        text = own.toString().trim().isEmpty() ? "" : own.toString();
        value = text;
    }

    public List<XmlNode> getItems() {
        return children;
    }

    /** The first child of that tag, or null. */
    public XmlNode getChild(String tag) {
        for (XmlNode child : children) {
            if (child.name.equals(tag)) {
                return child;
            }
        }
        return null;
    }

    public XmlNode child(String tag) {
        return getChild(tag);
    }

    public boolean hasChild(String tag) {
        return getChild(tag) != null;
    }

    /** The attribute's value, or null when the element has none of that name. */
    public String getAttribute(String name) {
        return attributes.get(name);
    }

    public String get(String name) {
        return getAttribute(name);
    }

    public String value(String name) {
        return getAttribute(name);
    }

    /** Drops the subtree once it has been read. */
    public void release() {
        for (XmlNode child : children) {
            child.release();
        }
        children.clear();
        attributes.clear();
    }
}
