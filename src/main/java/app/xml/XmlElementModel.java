/*
 * Subclass of RegistrationFieldData that is built directly from a DOM element and adds no members
 * of its own.
 */
package app.xml;

import org.w3c.dom.Element;

import app.registration2.RegistrationFieldData;

public final class XmlElementModel extends RegistrationFieldData {


    public XmlElementModel(Element element) {
        super(element);
    }

}
