package app.article5

/** The rel of an article's related link as the reply names it; ArticleParser maps any other rel to Unknown. */
enum class LinkRel(val value: String) {
    Continuation("Continuation"),
    Unknown("Unknown")
}
