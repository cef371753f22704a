package app.catalog.db;

import java.text.Collator;
import java.util.Comparator;

public final class LocalizedNameComparator implements Comparator<CatalogCache.SortSpec> {

  public final Collator collator;

  public LocalizedNameComparator(Collator collator) {
    this.collator = collator;
  }

  @Override
  public final int compare(CatalogCache.SortSpec o1, CatalogCache.SortSpec o2) {
    // Sorts by each kind's localized name, so the order can change with the device language.
    return collator.compare(o1.kind.getLocalizedName(), o2.kind.getLocalizedName());
  }
}
