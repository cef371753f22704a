package booktype

/**
 * The curated book lists a catalog search can be limited to; sent by name in the search's "flag"
 * field, so the constants keep the server's lower-case spelling.
 */
enum class BookListType {
    featured,
    newreleases,
    justadded
}
