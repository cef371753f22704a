/*
 * Closed set of player commands handed to RadioFragment.handleRadioAction. Actions without data
 * are singletons used through INSTANCE; none overrides equals, so a freshly constructed one would
 * not equal its INSTANCE. SeekTo and SetPosition carry an int and are built per use.
 */
package app.radio;

import org.jetbrains.annotations.NotNull;

public interface PlayerAction {
    final class Close implements PlayerAction {
        @NotNull
        public static final Close INSTANCE = new Close();
    }

    final class FastForward implements PlayerAction {
        @NotNull
        public static final FastForward INSTANCE = new FastForward();
    }

    final class Next implements PlayerAction {
        @NotNull
        public static final Next INSTANCE = new Next();
    }

    final class Pause implements PlayerAction {
        @NotNull
        public static final Pause INSTANCE = new Pause();
    }

    final class Play implements PlayerAction {
        @NotNull
        public static final Play INSTANCE = new Play();
    }

    /** Plays when paused, pauses when playing. */
    final class PlayPause implements PlayerAction {
        @NotNull
        public static final PlayPause INSTANCE = new PlayPause();
    }

    final class NextPage implements PlayerAction {
        @NotNull
        public static final NextPage INSTANCE = new NextPage();
    }

    final class PreviousPage implements PlayerAction {
        @NotNull
        public static final PreviousPage INSTANCE = new PreviousPage();
    }

    /** Steps the playback rate through 0.5x, 1.0x, 1.5x and 2.0x. */
    final class ChangePlaybackRate implements PlayerAction {
        @NotNull
        public static final ChangePlaybackRate INSTANCE = new ChangePlaybackRate();
    }

    final class Previous implements PlayerAction {
        @NotNull
        public static final Previous INSTANCE = new Previous();
    }

    final class Replay implements PlayerAction {
        @NotNull
        public static final Replay INSTANCE = new Replay();
    }

    final class Rewind implements PlayerAction {
        @NotNull
        public static final Rewind INSTANCE = new Rewind();
    }

    final class SeekTo implements PlayerAction {
        /**
         * SeekBarListener fills this with the seek bar progress times 1000, so progress 42 arrives
         * as 42000. Two SeekTo values with the same position are still unequal, since only
         * identity is compared.
         */
        public final int seekPosition;

        public SeekTo(int seekPosition)
        {
            this.seekPosition = seekPosition;
        }
    }

    final class SetPosition implements PlayerAction {
        /**
         * Stored as given, with no scaling or range check.
         */
        public final int position;

        public SetPosition(int position)
        {
            this.position = position;
        }
    }

    final class Stop implements PlayerAction {
        @NotNull
        public static final Stop INSTANCE = new Stop();
    }
}
