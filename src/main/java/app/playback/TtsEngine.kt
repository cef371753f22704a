/*
 * Reads an article aloud through a TtsPlayer and reports to the caller with handler messages 105
 * and 106. open() must run first, as it creates the lateinit state that every other method reads.
 * init() splits the article into sentences with pause markers and passes them to the tracker. The
 * tracker's time estimates serve as duration and position, while rate changes rebuild the
 * ReadingModel.
 */
package app.playback

import android.content.Context
import android.os.Handler
import android.os.Message
import app.issue.Article
import app.speech.ReadingModel
import app.speech.Speed
import app.speech.TtsPlayer
import app.di2.AppComponent2 as AppComponent
import java.text.BreakIterator
import java.util.Locale
import java.util.UUID

class TtsEngine(var handler: Handler) : PlaybackController {

    lateinit var state: TtsPlayer

    override fun getDuration() = state.tracker?.estimatedTime ?: 0L
    override fun getPosition() = state.tracker?.remainingEstimate?.toLong() ?: 0L
    override fun getVolume() = state.currentRate
    override fun isMuted() = !state.paused

    override fun setVolume(value: Int) {

        state.currentRate = value

        val language = state.locale?.language ?: Locale.ENGLISH.language
        // An unmatched rate falls back to Speed.REGULAR for the model, while the raw value still
        // sets the speech rate.
        val speed = Speed.values().find { it.value == value } ?: Speed.REGULAR
        val model = ReadingModel(language, speed, state.context.getSharedPreferences("model_image", Context.MODE_PRIVATE))

        state.tracker?.model = model
        state.tracker?.advanceTo(state.index)
        state.listener?.onStateChanged()
        // For example, rateScale 1 and value 150 give 1.5f.
        state._textToSpeechObject.setSpeechRate(state.rateScale * 1f * value / 100)
        state.pause()
        state.resume()
    }

    override fun setPosition(mills: Long) {

        // Speech is paused before the index moves. A time matching no sentence restarts at index
        // 0, and the tracker is moved only when a sentence was found.
        state.paused = true
        state.pause()

        val selectedIndex = state.tracker?.selectIndexOnRemainedTime(mills)?.also {
            state.index = it
        }

        if (selectedIndex == null) {
            state.index = 0
        }

        selectedIndex?.also {
            state.tracker?.index(selectedIndex)
        }

        state.listener?.onStateChanged()
        state.resume()
    }

    override fun init(context: Context, article: Article) {

        // The locale is built from language, with "en" when that is null.
        state.locale = Locale(article.article?.language ?: "en")
        state._textToSpeechObject.language = state.locale

        val language = state.locale?.language ?: Locale.ENGLISH.language
        // This model is built from the new locale and the current rate before the sentence list is
        // replaced.
        val speed = Speed.values().find { it.value == state.currentRate } ?: Speed.REGULAR
        val model = ReadingModel(language, speed, state.context.getSharedPreferences("model_image", Context.MODE_PRIVATE))

        state.tracker?.model = model
        state.tracker?.advanceTo(state.index)
        state.listener?.onStateChanged()

        val data = article.article!!

        state.index = 0
        val sentences = state.sentences
        sentences.clear()
        // The list opens with an article pause, the title if any, and a paragraph pause; each text
        // line then adds its sentences and another paragraph pause.
        sentences.add("<article_pause>")

        val title = data.getTitle(true)?.text
        if (title != null) {
            sentences.add(title)
        }

        sentences.add("<paragraph_pause>")

        val iterator = BreakIterator.getSentenceInstance(state.locale)
        state.utteranceId = data.subtitle  ?: data.id ?: UUID.randomUUID().toString()

        data.getAllTextLines().forEach { text ->

            iterator.setText(text)
            var start = iterator.first()
            var end = iterator.next()

            while (end != BreakIterator.DONE) {
                // For example, "Hi. Bye." yields "Hi. " and "Bye.", as each sentence keeps its
                // trailing space.
                val sentence = text.substring(start, end)
                sentences.add(sentence)
                start = end
                end = iterator.next()
            }

            sentences.add("<paragraph_pause>")
        }

        state.tracker?.start(sentences)
        state.tracker?.advanceTo(state.index)

        // Speech resumes only if it was not paused before the text was loaded.
        if (!state.paused) {
            state.resume()
        }

        handler.sendMessage(Message.obtain(null, 105))
    }

    override fun open(context: Context, language: String, skipLanguageCheck: Boolean) {
        // Every call builds a new TtsPlayer, unlike MediaPlayerEngine.open(); state changes reach
        // the handler as 106.
        state = TtsPlayer(context,
                          language,
                          AppComponent.getInstance().getTokenProvider().getPlaybackSpeed(),
                          skipLanguageCheck,
                          object : TtsPlayer.PlayerListener {
                              override fun onStateChanged() {
                                  handler.sendMessage(Message.obtain(null, 106))
                              }
                          })
    }

    override fun pause() {
        state.stopSpeaking()
        state.sentences.clear()
        state.index = 0
        state.stopSpeaking()
        state._textToSpeechObject.shutdown()
    }

    override fun reset() {
        // Clears the text but keeps the speech object, which pause() shuts down.
        state.sentences.clear()
        state.index = 0
        state.stopSpeaking()
    }

    override fun resume() {
        // As in MediaPlayerEngine, resume() pauses, while start() calls state.resume().
        state.pause()
    }

    override fun start() {
        state.resume()
    }
}
