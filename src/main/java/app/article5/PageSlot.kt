/*
 * A synthetic page for a slot index, whose number, name and section all come from that index. Its
 * bounds come from the given rect and its zoom is fixed at 100. Its previous and next answers flip
 * with the layout's right-to-left flag.
 */
package app.article5

class PageSlot(pageIndex: Int, layout: IssueLayout, rect: IntRect) :
    Page() {
    val pageIndex: Int

    override fun previous() {
        if (number == 0) layout.issue!!.setPriority(1) else layout.issue!!.setPriority(
            number - 1
        )
    }

    override fun hasPrevious(): Boolean {
        return if (layout.isRightToLeft()) pageIndex != 0 else pageIndex == 0
    }

    override fun hasNext(): Boolean {
        return if (layout.isRightToLeft()) number == 0 else number != 0
    }

    init {
        number = pageIndex
        pageName = number.toString()
        sectionName = pageName
        this.layout = layout
        this.bounds = rect
        zoomScales = intArrayOf(100)
        this.pageIndex = pageIndex
    }
}
