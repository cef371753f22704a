/*
 * Holds string helpers: an inverted null-or-blank test and removal of a fixed leading prefix.
 */
package app.extensions

fun CharSequence?.isNotNullOrBlank(): Boolean = !this.isNullOrBlank()

fun String.stripPressReaderPrefix(): String {
    return if (this.startsWith("PR.Android.")) this.substringAfter("PR.Android.", this) else this
}
