/*
 * Holds a source-to-target ISO pair, written as "from-to".
 */
package app.article

data class LanguagePair(val from: String, val to: String) {
    override fun toString(): String {
        return "$from-$to"
    }
}
