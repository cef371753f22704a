/*
 * Gives android.util.Xml's three parse overloads a host implementation. Each overload wraps its
 * input in an InputSource, and the stream overload also sets the encoding. All then call the
 * private parse, which builds a namespace-aware JDK SAX reader and sends its events to the
 * caller's handler. A string, a reader and a stream therefore reach the handler through the same
 * parser setup.
 */
package com.evsanor.pressreader.android.app_oem;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * The host (Robolectric) has no native Expat, which android.util.Xml.parse runs on; this shadow
 * (robolectric.properties registers it) parses with the JDK's SAX parser instead.
 */
@Implements(Xml.class)
public class ShadowXml {
    @Implementation
    protected static void parse(String xml, ContentHandler handler) throws SAXException {
        try {
            parse(new InputSource(new StringReader(xml)), handler);
        } catch (IOException e) {
            // The String overload declares only SAXException. An IOException from reading an
            // in-memory StringReader is not expected, so it is rethrown unchecked.
            throw new AssertionError(e);
        }
    }

    @Implementation
    protected static void parse(Reader in, ContentHandler handler) throws IOException, SAXException {
        parse(new InputSource(in), handler);
    }

    @Implementation
    protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws IOException, SAXException {
        InputSource source = new InputSource(in);
        // Enum names use underscores where charset names use hyphens. For example, UTF_8 becomes
        // UTF-8 and ISO_8859_1 becomes ISO-8859-1.
        source.setEncoding(encoding.name().replace('_', '-'));
        parse(source, handler);
    }

    private static void parse(InputSource source, ContentHandler handler) throws IOException, SAXException {
        // newDefaultInstance returns the JDK's built-in factory without the system-property
        // lookup, and a new one is made for each call.
        SAXParserFactory factory = SAXParserFactory.newDefaultInstance();
        // With namespaces on, the reader passes each element's uri and local name to the handler's
        // callbacks.
        factory.setNamespaceAware(true);
        try {
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(source);
        } catch (ParserConfigurationException e) {
            // Wrapped so callers see only the IOException and SAXException the overloads declare.
            throw new SAXException(e);
        }
    }
}
