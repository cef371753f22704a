/*
 * Speaks a list of sentences through Android's TextToSpeech one utterance at a time. speakNext
 * flushes the queue and speaks sentences[index], and each onDone moves index on and calls
 * speakNext again, so the chain runs until the list ends or pause stops it. Nothing is spoken
 * until engine init succeeds and counts down the ready latch. A ReadingTracker gets per-word
 * timings from onRangeStart and updates its model before each sentence. The listener is cast to
 * PlaybackService.PlayerCallback to report start, end and failure.
 */
package app.speech

import android.content.Context
import android.os.Bundle
import android.os.Message
import android.provider.Settings
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import android.text.TextUtils
import logging.Logger
import app.playback.PlaybackService
import java.util.Locale
import java.util.concurrent.CountDownLatch
import kotlin.math.max

class TtsPlayer(val context: Context, language: String,
                val rate: Int, val skipLanguageCheck: Boolean,
                val listener: TtsPlayer.PlayerListener?) {

  interface PlayerListener

  /**
   * A count of 0 means the engine is ready. Callers check the count instead of waiting on it, so
   * nothing blocks, and a failed init leaves the count at 1.
   */
  val ready = CountDownLatch(1)
  lateinit var _textToSpeechObject: TextToSpeech
  val sentences = ArrayList<String>()
  var index = 0
  val params = Bundle()
  var utteranceId: String? = null
  var paused = false
  var speaking = false
  var currentRate = rate
  /**
   * Gives the system default speech rate as a factor, so a setting of 150 gives 1.5.
   */
  val rateScale = Settings.Secure.getInt(context.contentResolver, Settings.Secure.TTS_DEFAULT_RATE, 100) / 100f
  var locale: Locale?
  var tracker: ReadingTracker? = null


  init {
    locale = if (!skipLanguageCheck && !TextUtils.isEmpty(language)) {
      Locale(language)
    } else {
      Locale.ENGLISH
    }

    val language = locale?.language ?: Locale.ENGLISH.language
    // A rate that matches no Speed value falls back to REGULAR.
    val speed = Speed.values().firstOrNull { it.value == rate} ?: Speed.REGULAR
    val prefs = context.getSharedPreferences("model_image", Context.MODE_PRIVATE)

    val model = ReadingModel(language, speed, prefs)
    val trackerInstance = ReadingTracker()
    trackerInstance.setModel(model)
    tracker = trackerInstance


    _textToSpeechObject = TextToSpeech(context, object : TextToSpeech.OnInitListener {
      override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
          listener?.also {
            (it as PlaybackService.PlayerCallback).service.onSpeechUnavailable()
            it.service.handler.sendMessage(Message.obtain(null, 103))
          }
          _textToSpeechObject.shutdown()
          return
        }

        val result = try {
          _textToSpeechObject.setLanguage(locale)
        } catch (e: Throwable) {
          Logger.d(e)
          TextToSpeech.LANG_NOT_SUPPORTED
        }

        // With skipLanguageCheck set, a missing or unsupported language is ignored and speech goes
        // on.
        if (!skipLanguageCheck && (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED)) {
          _textToSpeechObject.shutdown()
          listener?.also {
            (it as PlaybackService.PlayerCallback).service.onSpeechUnavailable()
            it.service.handler.sendMessage(Message.obtain(null, 104))
          }
          return
        }

        // For example, rateScale 1.5 and rate 120 give 1.5 × 120 / 100 = 1.8.
        _textToSpeechObject.setSpeechRate(1.0f * rateScale * rate / 100)
        _textToSpeechObject.stop()
        ready.countDown()

        // Starts speaking as soon as the engine is ready, unless pause was called first.
        if (!paused) {
          resume()
        }
      }
    }, "com.google.android.tts")

    _textToSpeechObject.setOnUtteranceProgressListener(object : UtteranceProgressListener() {
      override fun onStart(id: String) {}

      // index moves only while speaking is true. If onDone arrives after stopSpeaking has cleared
      // it, index stays on the current sentence.
      override fun onDone(id: String) {
        if (speaking) {
          index++
        }
        tracker?.also { it.index = index }

        if (paused) {
          return
        }

        if (index == sentences.size) {
          if (speaking) {
            listener?.also {
              (it as PlaybackService.PlayerCallback).service.handler.sendMessage(Message.obtain(null, 102))
            }
            return
          }
        }
        speakNext()
      }

      override fun onRangeStart(utteranceId: String, start: Int, end: Int, frame: Int) {
        super.onRangeStart(utteranceId, start, end, frame)
        // Measures how long the previous word took, then records the word that starts now
        tracker?.let {
          val now = System.currentTimeMillis()
          // pausedAt here holds the length of any pause. With segmentStart 1000, a 500 ms pause
          // and now at 2000, the word took 500 ms. After punctuation, 300 ms is removed, but not
          // below zero, while estimatedTime uses the raw duration scaled by paceFactor.
          val duration = if (it.segmentStart == 0L) 0L else now - (it.segmentStart + it.pausedAt)
          val bonus = if (it.afterPunctuation) 300 else 0
          val trueDuration = max(duration - bonus, 0L)
          it.pausedAt = 0L
          it.estimatedTime += (duration * (it.modelImage?.paceFactor?.value ?: 1.0)).toInt()
          it.pauseTime += trueDuration
          it.segmentStart = now

          if (!it.durations.containsKey(it.currentWord)) {
            it.durations.put(it.currentWord, arrayListOf(trueDuration.toDouble()))
            it.wordLengths.put(it.currentWord, arrayListOf(trueDuration.toDouble()))
          } else {
            it.durations[it.currentWord]?.add(trueDuration.toDouble())
            // getOrPut is needed because advanceTo clears wordLengths while durations keeps the
            // key.
            it.wordLengths.getOrPut(it.currentWord) { arrayListOf() }.add(trueDuration.toDouble())
          }
          // finish is clamped to the last character so that reading the character at finish stays
          // in range. For "Hi, you" with range 0..2, the word is Hi and the comma after it sets
          // afterPunctuation.
          val finish = if (end >= it.sentences[it.index].length) {
            it.sentences[it.index].length - 1
          } else end
          it.currentWord = it.sentences[it.index].substring(start, finish)
          it.afterPunctuation = it.punctuation.contains(it.sentences[it.index][finish])
        }
      }

      override fun onError(id: String) {}
    })
  }

  fun pause() {
    paused = true
    tracker?.also {
      it.pausedAt = System.currentTimeMillis()
    }
    stopSpeaking()
  }

  fun resume() {
    paused = false
    tracker?.also {
      if (it.pausedAt != 0L) {
        // Turns the stored pause start into the pause length that the next word measurement uses.
        it.pausedAt = System.currentTimeMillis() - it.pausedAt
      }
    }
    if (ready.count == 0L) {
      speakNext()
    }
  }

  fun speakNext() {
    if (sentences.isEmpty() || paused || ready.count != 0L) return

    var sentence = sentences[index]

    // Resets pauseTime and lets the tracker fold in the samples from the last sentence and
    // re-estimate before the new one starts.
    tracker?.also {
      it.pauseTime = 0
      it.advanceTo(index)
    }

    listener?.run { (this as PlaybackService.PlayerCallback).onSpeakStart() }

    // Pause tokens become silences of the same lengths that estimateTime assumes, 250 and 2000 ms.
    if (sentence == "<paragraph_pause>") {
      _textToSpeechObject.playSilentUtterance(250, TextToSpeech.QUEUE_FLUSH, utteranceId)
    } else if (sentence == "<article_pause>") {
      _textToSpeechObject.playSilentUtterance(2000, TextToSpeech.QUEUE_FLUSH, utteranceId)
    } else {
      _textToSpeechObject.speak(sentence, TextToSpeech.QUEUE_FLUSH, params, utteranceId)
    }
    speaking = true
  }

  fun stopSpeaking() {
    speaking = false
    _textToSpeechObject.stop()
  }

}
