/*
 * Orders library items by issue date, newest first, by comparing the arguments swapped.
 */
package app.calendar

import app.library2.LibraryItem

internal class IssueDateComparator : Comparator<LibraryItem> {

    override fun compare(o1: LibraryItem, o2: LibraryItem) = compareValues(o2.issueDate, o1.issueDate)

}
