package app.articles2;

import java.util.HashSet;

/**
 * Hash set created holding exactly the one given integer; later additions are still allowed.
 */
public final class SingleIntSet extends HashSet<Integer> {
  public SingleIntSet(int element) {
    super();
    this.add(element);
  }
}
