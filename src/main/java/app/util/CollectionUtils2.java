package app.util;

import java.util.Collection;

public final class CollectionUtils2 {
    /** The size of a collection, or 10 as a capacity guess for any other iterable. */
    public static int collectionSize(Iterable<?> items) {
        return items instanceof Collection ? ((Collection<?>) items).size() : 10;
    }
}
