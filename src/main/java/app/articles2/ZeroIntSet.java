/*
 * Hash set that starts with the single value 0; CommentsLoadHandler passes it to the bookmark-link
 * request.
 */
package app.articles2;

import java.util.HashSet;

public final class ZeroIntSet extends HashSet<Integer> {
    public ZeroIntSet() {
        super();
        this.add(0);
    }
}
