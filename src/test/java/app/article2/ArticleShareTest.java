/*
 * Robolectric tests of sharing an article. One opens an article through BookmarkTest.openArticle
 * and taps share; the other calls ArticleActions directly with guest access on. Both read the
 * chooser intent that the activity started and check the send intent wrapped inside it.
 */
package app.article2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.content.Intent;
import app.article5.Article;
import com.evsanor.gazette.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** A signed-in reader's share button asks the server for the article's direct link and shares it with the title. */
@RunWith(RobolectricTestRunner.class)
public class ArticleShareTest {
    @Test
    public void shareSendsTheArticlesLink() {
        ArticleFragment fragment = bookmarks.BookmarkTest.openArticle();
        ShadowActivity main = Shadows.shadowOf(fragment.requireActivity());
        fragment.requireView().findViewById(R.id.tools_share_icon).performClick();
        // A one-element array lets the lambda keep the intent it polls for, because a lambda can
        // capture only effectively final locals.
        Intent[] sent = new Intent[1];
        waitFor(() -> (sent[0] = main.peekNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, sent[0].getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = sent[0].getParcelableExtra(Intent.EXTRA_INTENT);
        Article article = fragment.getViewModel().getArticle();
        assertEquals(article.getTitle(true).text, send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must contain the title and end with the article's link path, which is built
        // from its root name.
        assertTrue(text, text.contains(article.getTitle(true).text) && text.endsWith("/articles/" + article.getRootName()));
    }

    /** With guest access on, a shared JSON link is sent even when there is no service. */
    @Test
    public void guestSharesAJsonLinkWithoutAService() {
        android.app.Activity activity = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // The flag is set on the shared configuration before the call so that the null service is
        // accepted.
        app.di2.AppComponent2.getInstance().getAppConfiguration().settings.guestEnabled = true;
        // The call gets a null service and a JSON body whose link field is the URL to share.
        app.articles2.ArticleActions.openFromJsonLink(activity, null, "{\"link\":\"https://example.com/a\"}");
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, sent.getAction());
        assertEquals("https://example.com/a", ((Intent) sent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }
}
