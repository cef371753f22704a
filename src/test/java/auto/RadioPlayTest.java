/*
 * Plays an issue's articles through the radio service and checks the state a car's controller
 * sees. Shadow media players are given fixed media info and collected as the service creates them.
 * The car connects and browses the root, then newspapers, then one issue, using the AutoBrowseTest
 * helpers that fill the shared map. Play, pause and skip are sent straight to the session's
 * platform callback. Each step waits for the shadow player's state or data source, then checks the
 * controller's playback state. audio derives the expected server url from an article's media id.
 */
package auto;

import static auto.AutoBrowseTest.ids;
import static auto.AutoBrowseTest.loaded;
import static org.junit.Assert.assertEquals;
import static start.AppStartTest.waitFor;

import android.media.session.MediaSession;
import android.net.Uri;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaBrowserCompat.MediaItem;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import com.evsanor.pressreader.android.app_oem.TestApp;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** The radio service reads an issue's articles aloud from their audio on the server: play, pause, next. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayTest {
    @Test
    public void carPlaysAnArticlesAudioPausesAndSkipsToTheNext() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every data source reports the same media info, so the service can prepare any article's
        // audio without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 100));
        // The create listener records each shadow player in creation order, so players.get(0) is
        // the player the first play made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MediaBrowserCompat car = AutoBrowseTest.connectCar();
        // The results are discarded. These calls only fill loaded along the path to the issue,
        // which item and the articles lookup read.
        ids(car, "/");
        ids(car, "id_newspapers");
        String issue = AutoBrowseTest.item("id_newspapers", "nhrd|").getMediaId();
        ids(car, issue);
        List<MediaItem> articles = loaded.get(issue);
        MediaControllerCompat controller = new MediaControllerCompat(RuntimeEnvironment.getApplication(), car.getSessionToken());
        // Robolectric has no system session service to relay the car's commands: they go to the session's callback as it would.
        MediaSession.Callback session = ReflectionHelpers.getField(ReflectionHelpers.getField(AutoBrowseTest.service.mediaSession.getMediaSession(), "mCallback"), "mCallback");

        session.onPlayFromMediaId(articles.get(0).getMediaId(), null);
        // Exactly one player is expected, and it must have started before the controller is
        // checked.
        waitFor(() -> players.size() == 1 && players.get(0).getState() == State.STARTED);
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
        assertEquals(audio(articles.get(0)), players.get(0).getDataSource());

        session.onPause();
        waitFor(() -> players.get(0).getState() == State.PAUSED);
        assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());

        session.onSkipToNext();
        // Skipping is expected to reuse the first player: its data source changes to the second
        // article's audio and it starts again.
        waitFor(() -> audio(articles.get(1)).equals(players.get(0).getDataSource()));
        waitFor(() -> players.get(0).getState() == State.STARTED);
    }

    /** The article's audio on the server: its id is the end of its media id "cid|date|article". */
    static DataSource audio(MediaItem article) {
        TestApp app = (TestApp) RuntimeEnvironment.getApplication();
        String id = article.getMediaId().substring(article.getMediaId().lastIndexOf('|') + 1);
        return DataSource.toDataSource(app, Uri.parse("http://localhost:" + app.server.port() + "/content/radio/" + id + ".wav"));
    }
}
