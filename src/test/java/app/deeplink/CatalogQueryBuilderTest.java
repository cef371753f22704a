package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A catalog deep link's navigation path becomes the catalog query that the app opens. */
@RunWith(RobolectricTestRunner.class)
public class CatalogQueryBuilderTest {
    /**
     * Every call starts from a new builder, so no parameters carry over from one case to the next.
     */
    private static Uri build(String json) {
        return new CatalogQueryBuilder(new Uri.Builder().scheme("app").authority("catalog"))
                .invoke(JsonParser.parseString(json));
    }

    @Test
    public void filtersBecomeQueryParameters() {
        Uri uri = build("[{itemType:'Filter',root:{name:'Countries'},item:{iso:null,name:'Quebec'}},"
                + "{itemType:'Filter',root:{name:'Languages'},item:{iso:'fr'}},"
                + "{itemType:'Filter',root:{name:'PublicationTypes'},item:{name:'Comics'}}]");
        // A country filter with a null iso and a name is expected as the region parameter, with no
        // country parameter.
        assertEquals("Quebec", uri.getQueryParameter("region"));
        assertNull(uri.getQueryParameter("country"));
        assertEquals("fr", uri.getQueryParameter("language"));
        // A publication type named Comics is expected to come out as Magazines.
        assertEquals("Magazines", uri.getQueryParameter("type"));
    }

    @Test
    public void publicationOpensItsOrderPage() {
        Uri uri = build("[{itemType:'Filter',root:{name:'Countries'},item:{iso:'ca',name:'Canada'}},"
                + "{itemType:'Publication',root:{name:'Countries'},item:{cid:'1234'}},"
                + "{itemType:'Filter',root:{name:'Languages'},item:{iso:'en'}}]");
        // A Publication step sets the path to /order and adds its cid; the country filter before
        // it is kept, and the language filter after it is dropped.
        assertEquals("/order", uri.getPath());
        assertEquals("1234", uri.getQueryParameter("cid"));
        assertEquals("ca", uri.getQueryParameter("country"));
        assertNull(uri.getQueryParameter("language"));
    }
}
