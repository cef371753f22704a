package app.bundles

/**
 * Where the web page overlay sits over the page view: nowhere, on the first page of the
 * spread, or beside it on the next page.
 */
enum class WebPagePosition {
    NONE, PAGE_0, PAGE_N1
}
