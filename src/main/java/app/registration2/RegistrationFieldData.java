/*
 * Turns one XML item element into field settings. It reads the element's attributes, resolves the
 * error string id through DateFormats.getIdentifier, and stores the error code, optional flag, xml
 * id and default value.
 */
package app.registration2;

import app.di2.AppComponent2;

import logging.Logger;

import org.w3c.dom.Element;

import util.DateFormats;

public class RegistrationFieldData
{
  public int errorCode;
  public boolean optional;
  public String xmlId;
  public String defaultValue;

  /**
   * Leaves every field at its Java default: 0, false and null.
   */
  public RegistrationFieldData()
  {
  }

  public RegistrationFieldData(Element element)
  {
    String layoutIdName = element.getAttribute("layout_id");
    String dependencyIdName = element.getAttribute("depends_on");
    boolean isDependent = Boolean.parseBoolean(element.getAttribute("optional"));
    String xmlErrorName = element.getAttribute("error_str");
    String xmlId = element.getAttribute("xml_id");
    String defaultValue = element.getAttribute("default_value");
    boolean isCreditCardFieldWhenActuallyNotCreditCard =
        Boolean.parseBoolean(element.getAttribute("billing_info"));

    int layoutId = DateFormats.getIdentifier(AppComponent2.getInstance().appContext,"id", layoutIdName);
    int errorStringId = DateFormats.getIdentifier(AppComponent2.getInstance().appContext,"string", xmlErrorName);
    // Inverts the parsed attribute: optional="true" yields false here, while a missing or non-true
    // value yields true, because Boolean.parseBoolean returns false for anything other than a
    // case-insensitive "true".
    boolean optional = !isDependent;
    int dependencyId = DateFormats.getIdentifier(AppComponent2.getInstance().appContext,"id", dependencyIdName);

    if (!element.hasAttribute("billing_info"))
      for (int creditCardFieldId : RegistrationConfig.getCreditCardFieldIds())
        if (creditCardFieldId == layoutId)
        {
          isCreditCardFieldWhenActuallyNotCreditCard = true;
          break;
        }

    this.errorCode = errorStringId;
    this.optional = optional;
    this.xmlId = xmlId;
    if (defaultValue != null)
      this.defaultValue = defaultValue;

    // Warns only for fields kept as optional whose error string id is zero; the object is still
    // built.
    if (optional && errorStringId == 0)
    {
      String message = "Unknown error code for " + xmlId;
      Logger.Tree logger = Logger.DISPATCHER;
      logger.tag("RegistrationFieldData");
      logger.warn(message);
    }
  }
}
