package books

/** Text alignment of the books reader; the stored preference holds the name. */
enum class TextAlignment {
    LEFT
}
