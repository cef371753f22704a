/*
 * Orders NewspaperCatalogDao sort specifications by the localized name of each spec's kind,
 * compared with the supplied Collator so the order follows that collator's locale rules.
 */
package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

public final class LocalizedNameComparator implements Comparator<NewspaperCatalogDao.SortSpec> {

  public final Collator collator;

  public LocalizedNameComparator(Collator collator) {
    this.collator = collator;
  }

  @Override
  public final int compare(NewspaperCatalogDao.SortSpec o1, NewspaperCatalogDao.SortSpec o2) {
    return collator.compare(o1.getKind().getLocalizedName(), o2.getKind().getLocalizedName());
  }
}
