/*
 * Provides registration and payment form metadata: a fixed set of credit-card view ids, and
 * per-field settings loaded from an XML raw resource. loadRegistrationFields calls loadXmlItems to
 * get every item element, builds a RegistrationFieldData from each, and stores it in the caller's
 * SparseArray under the view id resolved from its layout_id attribute.
 */
package app.registration2;

import android.util.SparseArray;

import app.di2.AppComponent2;

import com.evsanor.gazette.android.R;

import logging.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import util.DateFormats;

public final class RegistrationConfig
{
  /**
   * Base list of ten credit-card view ids; getCreditCardFieldIds appends three more, so callers
   * see thirteen.
   */
  public static int[] creditCardFieldIds = new int[]
  {
    R.id.payment_credit_card_holder,
    R.id.payment_credit_card_number,
    R.id.payment_credit_cvv,
    R.id.payment_credit_card_expire_year,
    R.id.payment_credit_card_expire_month,
    R.id.payment_credit_card_street,
    R.id.payment_credit_card_city,
    R.id.payment_credit_card_state,
    R.id.payment_credit_card_zip,
    R.id.payment_credit_card_country
  };

  public static ArrayList creditCardFieldList;

  /**
   * Runs after creditCardFieldIds is assigned because static initializers run in textual order;
   * moving this block above the array would make getCreditCardFieldIds read null. The list holds
   * thirteen boxed Integers.
   */
  static
  {
    creditCardFieldList = new ArrayList();
    for (int creditCardFieldId : getCreditCardFieldIds())
    {
      creditCardFieldList.add(creditCardFieldId);
    }
  }

  public static NodeList loadXmlItems(int resource) throws IOException, ParserConfigurationException,
      SAXException
  {
    // The stream is closed once parsing ends.
    InputStream inputStream = AppComponent2.getInstance().appContext.getResources().openRawResource(resource);
    try
    {
      DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
      DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
      Document doc = dBuilder.parse(inputStream);
      doc.getDocumentElement().normalize();
      // The NodeList refers to the fully parsed Document, so closing the stream afterwards does
      // not affect it.
      return doc.getElementsByTagName("item");
    }
    finally
    {
      inputStream.close();
    }
  }

  public static void loadRegistrationFields(SparseArray<RegistrationFieldData> fieldsSparseArray, int registrationFieldsResourseId)
  {
    // Zero is taken to mean no resource is configured, and the array is left untouched.
    if (registrationFieldsResourseId == 0)
      return;

    try
    {
      NodeList registrationFieldsList = loadXmlItems(registrationFieldsResourseId);
      for (int i = 0, count = registrationFieldsList.getLength(); i < count; i++)
      {
        Element xmlRegistrationField = (Element) registrationFieldsList.item(i);
        String elementName = xmlRegistrationField.getAttribute("layout_id");
        int elementId = DateFormats.getIdentifier(AppComponent2.getInstance().appContext,"id", elementName);

        RegistrationFieldData fieldData = new RegistrationFieldData(xmlRegistrationField);
        // A later item that resolves to the same id replaces the earlier entry, since
        // SparseArray.put overwrites.
        fieldsSparseArray.put(elementId, fieldData);
      }
    }
    catch (Exception e)
    {
      Logger.Tree logger = Logger.DISPATCHER;
      logger.tag("RegistrationActivity");
      logger.info("no extra registration config");
      Logger.logError(e);
    }
  }

  /**
   * Returns a new array on each call, so callers may change it without touching
   * creditCardFieldIds; with ten base ids the result has length 13, with indexes 10 to 12 holding
   * the three extra ids.
   */
  public static int[] getCreditCardFieldIds()
  {
    int[] creditCardFieldIdsWithCCType = new int[creditCardFieldIds.length + 3];
    System.arraycopy(creditCardFieldIds, 0, creditCardFieldIdsWithCCType, 0, creditCardFieldIds.length);
    creditCardFieldIdsWithCCType[creditCardFieldIds.length] = R.id.payment_credit_card_type;
    creditCardFieldIdsWithCCType[creditCardFieldIds.length + 1] = R.id.payment_credit_card_country;
    creditCardFieldIdsWithCCType[creditCardFieldIds.length + 2] = R.id.user_credit_card_country;
    return creditCardFieldIdsWithCCType;
  }

}
