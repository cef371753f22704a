/*
 * Marks a run of pages from a start page to an end page, which begins equal to the start, along
 * with a selection flag. Equality and hashCode cover all three fields, so mutating endPage or
 * isSelected changes the hash of an instance held in a hashed collection.
 */
package app.article5

class PageSection(val startPage: Page) {
    var endPage: Page
    var isSelected = false

    init {
        endPage = startPage
    }

    override fun toString(): String {
        return "Section(startPage=" + startPage + ", endPage=" + endPage + ", isSelected=" + isSelected + ')'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PageSection) return false
        if (startPage != other.startPage) return false
        if (endPage != other.endPage) return false
        return isSelected == other.isSelected
    }

    override fun hashCode(): Int {
        var result = startPage.hashCode() * 31
        result = (endPage.hashCode() + result) * 31
        return isSelected.hashCode() + result
    }
}
