/*
 * SAX start-element listener that builds an XmlIssueInfo from each matched element's attributes
 * and appends it to the list it was given.
 */
package app.api;

import android.sax.StartElementListener;

import advertisement.XmlIssueInfo;

import java.util.List;

import org.xml.sax.Attributes;

public final class ItemElementListener implements StartElementListener {
   public final List items;

   public ItemElementListener(List items) {
      this.items = items;
   }

   @Override
   public void start(Attributes attributes) {
      this.items.add(new XmlIssueInfo(attributes));
   }
}
