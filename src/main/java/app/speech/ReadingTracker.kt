/*
 * Tracks progress through a list of sentences and estimates remaining reading time from predicted
 * times per word-length bucket. advanceTo folds the collected word durations into the current
 * model's per-bucket counts and times, clears them, then re-estimates the unread sentences with
 * the model's rates. setModel saves the outgoing model's rates to its preferences before swapping
 * models.
 */
package app.speech

class ReadingTracker {

  var segmentStart = 0L
  val durations = LinkedHashMap<String, MutableList<Double>>()
  val wordLengths = LinkedHashMap<String, MutableList<Double>>()
  val punctuation = ".,:;-/\\()"
  var currentWord = ""
  var afterPunctuation = false
  var index = 0
  var pauseTime = 0L
  var pausedAt = 0L
  var estimatedTime = 0
  var remainingEstimate = 0
  var modelImage: ReadingModel? = null
  var sentences = emptyList<String>()

  fun estimateTime(text: TextStats, prediction: Array<Double>): Int {
    var total = 0
    for (word in text.words) {

      // Pauses have fixed durations; numbers, symbols and two-character length buckets use predicted times
      val wordTime: Number = when {
        word == "<paragraph_pause>" -> 250
        word == "<article_pause>" -> 2000
        word.toDoubleOrNull() != null || word.toLongOrNull() != null -> prediction[10]
        word.isNotEmpty() && "*~%".contains(word) -> prediction[11]
        // Example: a 7-character word matches 6..7 and takes prediction[2]; numbers and the three
        // symbols are checked first, so "%" uses prediction[11] despite its length.
        word.length in 0..3 -> prediction[0]
        word.length in 4..5 -> prediction[1]
        word.length in 6..7 -> prediction[2]
        word.length in 8..9 -> prediction[3]
        word.length in 10..11 -> prediction[4]
        word.length in 12..13 -> prediction[5]
        word.length in 14..15 -> prediction[6]
        word.length in 16..17 -> prediction[7]
        else -> prediction[8]
      }

      total += wordTime.toInt()
    }

    // Punctuation adds fixed time: two commas and one dot add 2*200 + 300 = 700.
    total += (text.commaCount + text.dashCount) * 200
    total += text.dotCount * 300

    return total
  }




  fun advanceTo(i: Int) {
    index = i
    // Past the last sentence, collected word lengths stay uncleared and no estimate is refreshed.
    if (index >= sentences.size) return

    for (entry in wordLengths) {
      val word = entry.key
      val durations = entry.value

      // Mirrors the bucket choice in estimateTime, so this index lines up with the prediction slot
      // used there.
      val get = when {
        word.toDoubleOrNull() != null || word.toLongOrNull() != null -> 10
        word.isNotEmpty() && "*~%".contains(word) -> 11
        word.length in 0..3 -> 0
        word.length in 4..5 -> 1
        word.length in 6..7 -> 2
        word.length in 8..9 -> 3
        word.length in 10..11 -> 4
        word.length in 12..13 -> 5
        word.length in 14..15 -> 6
        word.length in 16..17 -> 7
        else -> 8
      }
      modelImage?.also {
        it.wordCounts[get]++
        it.wordTimes[get] += durations.average()
      }
    }
    // Clearing ensures each collected sample is averaged into the model only once.
    wordLengths.clear()

    modelImage?.also {
      val estimate = estimateTime(TextStats(sentences.subList(index, sentences.size).joinToString()), it.computeRates())
      // Remaining time is the stored estimatedTime plus the estimate for the sentences from index
      // onward.
      remainingEstimate = estimatedTime + estimate
    }

  }

  fun setModel(modelImage: ReadingModel) {
    // On the first call there is no previous model, so nothing is saved; otherwise its rates are
    // stored as a comma-joined string.
    this.modelImage?.also {
      val updatedRates = it.computeRates()
      it.prefs.edit().putString(it.modelKey, updatedRates.joinToString()).apply()
    }
    this.modelImage = modelImage
  }

}
