/*
 * Contract for a media player prepared from an Article or a URI, then driven by start, pause,
 * resume and reset, with position, duration, mute and volume access.
 */
package app.playback;

import android.content.Context;

import app.issue.Article;

import org.jetbrains.annotations.NotNull;

public interface PlaybackController {

    long getPosition();

    void setPosition(long timeMs);

    long getDuration();

    boolean isMuted();

    void pause();

    void resume();

    void start();

    void reset();

    int getVolume();

    void setVolume(int volume);

    void init(@NotNull Context context, @NotNull Article article);

    void open(@NotNull Context context, @NotNull String uri, boolean isAutoplay);
}
