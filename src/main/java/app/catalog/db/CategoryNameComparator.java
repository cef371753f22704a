/*
 * Orders categories by display name using the supplied Collator, so the ordering follows that
 * collator's locale and strength rules.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

import app.catalog.Category;

public final class CategoryNameComparator implements Comparator<Category> {

  public final Collator collator;

  public CategoryNameComparator(Collator collator) {
    this.collator = collator;
  }

  @Override
  public final int compare(Category o1, Category o2) {
    return collator.compare(o1.displayName, o2.displayName);
  }
}
