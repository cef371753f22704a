package app.reading

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * A reading event of the page view: the issue (or document) read and, for each page on screen,
 * the part of it shown and at which zoom.
 */
class PageReading(val issueId: String?, val isDocument: Boolean) : ReadingRecord() {
    val pages = ArrayList<PageItem?>()

    /**
     * One page on screen: the shown rectangle in page fractions ([x], [y], [width], [height]), the
     * zoom in percent and relative to the fitted zoom, the share of the screen the page takes,
     * and its number.
     */
    class PageItem(
        @JvmField val x: Float,
        @JvmField val y: Float,
        @JvmField val width: Float,
        @JvmField val height: Float,
        @JvmField val zoom: Float,
        @JvmField val relativeZoom: Float,
        @JvmField val visibilityRate: Float,
        @JvmField val pageNumber: Int
    ) {
        fun toJson(): JsonObject = JsonObject().apply {
            addProperty("page", pageNumber)
            addProperty("x", x)
            addProperty("y", y)
            addProperty("width", width)
            addProperty("height", height)
            addProperty("zoom", zoom)
            addProperty("relativeZoom", relativeZoom)
            addProperty("visibilityRate", visibilityRate)
        }
    }

    override fun toJson(): JsonObject = super.toJson().apply {
        addProperty(if (isDocument) "documentId" else "issueId", issueId)
        add("pages", JsonArray().apply { pages.forEach { if (it != null) add(it.toJson()) } })
    }
}
