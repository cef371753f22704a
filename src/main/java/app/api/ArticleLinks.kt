package app.api

import android.util.SparseArray

/** Reasons a reader can give when reporting a comment, keyed by their position in the report dialog. */
object ArticleLinks {
    @JvmField
    val reasonLabels = SparseArray<String>().apply {
        put(0, "Spam")
        put(1, "Unlawful")
        put(2, "Harassment")
        put(3, "Indecent")
        put(4, "Irrelevant")
    }
}
