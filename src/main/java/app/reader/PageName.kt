package app.reader

/**
 * The pages that can carry web banner content; value is the page's segment in the content url and
 * the name of its cached file.
 */
enum class PageName(val value: String) {
    PAGE_0("page0"),
    PAGE_N1("pagenplus1"),
    HOME("home"),
    LIBRARY("library"),
    ORDER("order"),
    EXPLORE("explore"),
    NONE("")
}
