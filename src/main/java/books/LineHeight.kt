package books

/** Line spacing of the books reader, as a multiple of the font size. */
enum class LineHeight(val value: Float) {
    MEDIUM(1.5f)
}
