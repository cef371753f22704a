/*
 * Orders Language entries by their name field using the supplied Collator's locale-aware
 * comparison.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Language;

public final class ItemNameComparator implements Comparator<Language> {

  public final Collator collator;

  public ItemNameComparator(Collator collator) {
    this.collator = collator;
  }

  @Override
  public final int compare(Language o1, Language o2) {
    return collator.compare(o1.name, o2.name);
  }
}
