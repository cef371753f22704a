/*
 * Sorts countries alphabetically by name with the supplied Collator, with the one exception that
 * an ISO code of "_i" always goes to the front.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Country;

public final class CountryOrderComparator implements Comparator<Country> {

  public final Collator collator;

  public CountryOrderComparator(Collator collator) {
    this.collator = collator;
  }

  @Override
  public final int compare(Country o1, Country o2) {
    int result;
    // The special code is tested on both sides before any name comparison takes place.
    if ("_i".equals(o1.isoCode)) {
      result = -1;
    } else if ("_i".equals(o2.isoCode)) {
      result = 1;
    } else {
      result = collator.compare(o1.name, o2.name);
    }
    return result;
  }
}
