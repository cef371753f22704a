/*
 * Orders collections by case-sensitive String.compareTo on their names; stateless, so one shared
 * INSTANCE serves all callers.
 */
package app.collections;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

public final class CollectionNameComparator implements Comparator<Collection> {

    public static final CollectionNameComparator INSTANCE = new CollectionNameComparator();

    @Override
    public int compare(Collection c1, Collection c2) {
        return c1.name.compareTo(c2.name);
    }
}
