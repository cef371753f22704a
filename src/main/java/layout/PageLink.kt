package layout

/** A page link whose target is a page number of the issue. */
class PageLink(@JvmField val page: Int)
