/*
 * Keeps reading-speed totals for one language and pace, and names the preferences key they go
 * under; for example, language en with pace value 150 gives model_en_150.
 */
package app.speech

import android.content.SharedPreferences

class ReadingModel(language: String, val pace: Speed, val prefs: SharedPreferences) {
  val modelKey = "model_" + language + "_" + pace.value

  val paceFactor = lazy { pace.value / 100.0 }

  // Accumulated average durations and sample counts per word bucket
  val wordTimes = Array(12) { 0.0 }
  val wordCounts = Array(12) { 0 }

  fun computeRates(): Array<Double> {
    // Gives the mean of each bucket. An empty bucket returns its total unchanged instead of
    // dividing by zero.
    return List(12) { if (wordCounts[it] == 0) wordTimes[it] else wordTimes[it] / wordCounts[it]}.toTypedArray()
  }

}
