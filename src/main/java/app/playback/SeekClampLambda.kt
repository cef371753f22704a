/*
 * Passes a value through, capped at 15000 when the engine's article is not in full mode: 20000
 * becomes 15000, and 9000 stays.
 */
package app.playback

class SeekClampLambda(val engine: MediaPlayerEngine,
                      val callback: (Long) -> Unit) : Function1<Long, Unit> {

    override fun invoke(limit: Long) {
        val limited = engine.article?.article5?.isFullMode() == false

        if (limited && limit > 15000) {
            callback(15000)
        } else {
            callback(limit)
        }
    }
}
