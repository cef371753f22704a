/*
 * Orders countries by name through a Collator, except that a country whose ISO code is "_i" is
 * placed ahead of the others.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Country;

public final class CountryComparator implements Comparator<Country> {

  public final Collator collator;

  public CountryComparator(Collator collator) {
    this.collator = collator;
  }

  @Override
  public final int compare(Country o1, Country o2) {
    int result;
    // This check runs before the collator, so that country sorts first whatever its name is.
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
