/*
 * Adapts the platform audio-focus callback to AudioFocusController's own callback type, passing
 * the focus-change code through unchanged.
 */
package app.media;

import android.media.AudioManager;

public final class AudioFocusForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final AudioFocusController.AudioFocusCallback listener;

    public AudioFocusForwarder(AudioFocusController.AudioFocusCallback callback) {
        this.listener = callback;
    }

    @Override
    public void onAudioFocusChange(int i) {
        AudioFocusController.AudioFocusCallback audioFocusCallback = this.listener;
        // A null callback given at construction means focus changes are ignored.
        if (audioFocusCallback != null) {
            audioFocusCallback.onAudioFocusChange(i);
        }
    }
}
