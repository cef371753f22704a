package app.article5

import android.sax.Element

data class Link(val type: String, val _target: String, val rects: List<IntRect>) {
    // Targets without a web, mail or phone scheme are treated as web addresses
    val url by lazy {
        // startsWith("http") also keeps https targets, so any scheme beginning with those letters
        // passes through unchanged.
        when {
            _target.startsWith("http") -> _target
            _target.startsWith("mailto:") -> _target
            _target.startsWith("tel:") -> _target
            else -> "http://$_target"
        }
    }
    val rawTarget by lazy {
        _target
    }

    /**
     * Collects every Link parsed under the given SAX element.
     */
    class LinkBuilder(val element: Element) { @JvmField val links = ArrayList<Link>() }
}
