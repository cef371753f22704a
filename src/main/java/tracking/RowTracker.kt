package tracking

/**
 * The ids of the items of a horizontal row already reported as shown; cleared when the row is
 * bound to new content.
 */
class RowTracker : HashSet<String>()
