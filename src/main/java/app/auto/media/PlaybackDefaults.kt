/*
 * Fallback playback state and metadata, published by PlaybackViewModel before a session connects
 * or when the session reports null values.
 */
package app.auto.media

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

object PlaybackDefaults {

    val EMPTY_STATE = PlaybackStateCompat.Builder().apply {
        // The timestamp is captured once, when this object is first used, and is shared by all
        // later uses of EMPTY_STATE.
        setState(PlaybackStateCompat.STATE_NONE, 0, 0.0f, SystemClock.elapsedRealtime())
    }.build()

    val EMPTY_METADATA = MediaMetadataCompat.Builder().apply {
        putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
        putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0L)
    }.build()

}
