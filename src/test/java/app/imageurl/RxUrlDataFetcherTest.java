/*
 * Robolectric tests of RxUrlDataFetcher against a stub server that is started before each test and
 * stopped after it. load builds a URL under the server's content images path and wraps it in an
 * RxUrlLoadModel. It then runs loadData with a callback that records the bytes or the error, and
 * cleans up. One test loads an existing flag, the other a missing one.
 */
package app.imageurl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import io.reactivex.Single;
import java.io.InputStream;
import java.util.Arrays;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.server.StubServer;

/** The image loader of URL models (country flags) resolves the URL and streams the image from the server. */
@RunWith(RobolectricTestRunner.class)
public class RxUrlDataFetcherTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = StubServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Records the outcome of one load: data stays null on failure, and an error while reading the
     * stream also lands in error.
     */
    private static final class Result implements DataFetcher.DataCallback<InputStream> {
        byte[] data;
        Exception error;

        @Override
        public void onDataReady(InputStream stream) {
            try {
                data = stream.readAllBytes();
            } catch (Exception e) {
                error = e;
            }
        }

        @Override
        public void onLoadFailed(Exception e) {
            error = e;
        }
    }

    private Result load(String path) {
        String url = "http://localhost:" + server.port() + "/content/images/" + path;
        RxUrlDataFetcher fetcher = new RxUrlDataFetcher(new RxUrlLoadModel(Single.just(url), path));
        Result result = new Result();
        // The result is read as soon as loadData returns, so the test relies on the callback
        // having run by then.
        fetcher.loadData(Priority.NORMAL, result);
        fetcher.cleanup();
        return result;
    }

    @Test
    public void flagOfACountryLoadsAsPng() {
        Result result = load("flags/countries/64/fr.png");
        assertNull(result.error);
        // A PNG file starts with the byte 0x89 followed by the ASCII letters PNG; only these first
        // four bytes are compared.
        byte[] pngSignature = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(pngSignature, Arrays.copyOf(result.data, 4));
    }

    @Test
    public void missingImageFailsTheLoad() {
        // This path is expected to be missing on the stub server, so the load must report an error
        // and no data.
        Result result = load("flags/countries/64/zz.png");
        assertNull(result.data);
        assertNotNull(result.error);
    }
}
