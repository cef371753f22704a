/*
 * Orders IssueDateInfo entries newest first by comparing the second argument's issueDate to the
 * first's. A later issue date therefore sorts before an earlier one.
 */
package app.api;

import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;

import java.util.Comparator;

public final class IssueDateDescComparator implements Comparator {
    public final static IssueDateDescComparator INSTANCE = new IssueDateDescComparator();

    @Override
    public final int compare(Object obj, Object obj2) {
        IssueDateInfo issueDateInfo = (IssueDateInfo) obj;
        return ((IssueDateInfo) obj2).issueDate.compareTo(issueDateInfo.issueDate);
    }
}
