/*
 * Counts every comma, dot and hyphen in the raw text, then splits a cleaned copy on whitespace
 * into the words that ReadingTracker.estimateTime prices.
 */
package app.speech

class TextStats(content: String) {

  val commaCount: Int
  val dotCount: Int
  val dashCount: Int
  val words: List<String>

  init {
    var index = 0
    var sum = 0
    while (index < content.length) {
      val c = content[index++] == ','
      sum = if (c) sum + 1 else sum
    }
    commaCount = sum

    index = 0
    sum = 0
    while (index < content.length) {
      val c = content[index++] == '.'
      sum = if (c) sum + 1 else sum
    }
    dotCount = sum

    index = 0
    sum = 0
    while (index < content.length) {
      val c = content[index++] == '-'
      sum = if (c) sum + 1 else sum
    }
    dashCount = sum

    // Only punctuation followed by a space, newline or tab is dropped, so a final "end." keeps its
    // dot and "3.5" stays one word while still adding to dotCount.
    val text = content.replace(", ", " ")
    .replace(". ", " ")
    .replace(".\n", " ")
    .replace("“", " ")
    .replace("”", " ")
    .replace("\"", " ")
    .replace(".\t", " ")
    .replace("- ", " ")
    .replace("/", " ").replace("\\", " ")
    words = Regex("\\s+").split(text)
  }

}
