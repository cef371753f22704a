package io.jalbetix.androidsdk.navigator

/**
 * The text-align setting; each constant carries its CSS value.
 */
enum class TextAlignment(val string: String) {
    CENTER("center"), JUSTIFY("justify"), LEFT("left"), RIGHT("right"), INHERIT("inherit"), INITIAL("initial")
}
