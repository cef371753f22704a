/*
 * Sorts IssueDateInfo entries by issueDate in descending order. Calling compareTo on the second
 * argument rather than the first puts later dates ahead of earlier ones.
 */
package app.api;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateReverseComparator implements Comparator {
    public final static IssueDateReverseComparator INSTANCE = new IssueDateReverseComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        IssueDateInfo issueDateInfo = (IssueDateInfo) obj;
        return ((IssueDateInfo) obj2).issueDate.compareTo(issueDateInfo.issueDate);
    }
}
