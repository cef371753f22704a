package start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static start.AppStartTest.shows;
import static start.AppStartTest.waitFor;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;
import app.article5.Article;
import app.di2.AppComponent2;
import app.feed2.FeedItem;
import app.home2.HomeFragment;
import app.publications3.SearchFragment;
import app.ui4.Resource;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.adapter.SearchPagerAdapter;
import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;
import com.evsanor.pressreader.android.search.SearchView;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The search page a home feed's search icon opens finds the articles whose text has a word. */
@RunWith(RobolectricTestRunner.class)
public class ArticleSearchTest {
    @Test
    public void searchFindsArticlesByAWord() {
        Main main = AppStartTest.openHome();
        SearchFragment page = openSearch(main);

        List<FeedItem> found = articlesFor(main, page, "harbour");
        assertFalse(found.isEmpty());
        for (FeedItem item : found) {
            Article a = ((app.feed2.ArticleFeedItem) item).article;
            assertTrue((a.getTitle(false).text + " " + a.subtitle + " " + a.bodyText).toLowerCase().contains("harbour"));
        }
        // A word that no article has finds nothing.
        assertTrue(articlesFor(main, page, "zeppelin").isEmpty());
        // An empty query is not applied: the last results stay.
        Object last = page.viewModel.getArticlesResults().getValue();
        enter(main, "");
        assertSame(last, page.viewModel.getArticlesResults().getValue());
        // A word on more than one page of results: loading more brings the next articles, not the first again.
        int firstPage = articlesFor(main, page, "published").size();
        page.viewModel.loadMoreArticles();
        waitFor(() -> result(page) != null && result(page).getItems().size() > firstPage);
        Set<String> ids = new HashSet<>();
        for (FeedItem item : result(page).getItems()) assertTrue(ids.add(((app.feed2.ArticleFeedItem) item).article.id));
    }

    /** Opens the search page through the home feed's search icon, in a build that offers it. */
    static SearchFragment openSearch(Main main) {
        // A build whose home feed offers search (an OEM build parameter, off by default).
        AppComponent2.getInstance().getAppConfiguration().oemBuildParams.searchEnabled = true;
        main.findViewById(R.id.tab_local_store).findViewById(R.id.root_view).performClick();
        waitFor(() -> shows(main.getRouterFragment(), HomeFragment.class));
        top(main, HomeFragment.class).requireView().findViewById(R.id.icon_search).performClick();
        waitFor(() -> shows(main.getRouterFragment(), SearchFragment.class));
        return top(main, SearchFragment.class);
    }

    /** Types the word and enters the Articles section, which applies it; the articles found. */
    static List<FeedItem> articlesFor(Main main, SearchFragment page, String word) {
        enter(main, word);
        waitFor(() -> result(page) != null && word.equals(result(page).getQuery()));
        return result(page).getItems();
    }

    static void enter(Main main, String word) {
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(0, false);
        ((SearchView) main.findViewById(R.id.searchView)).searchEdit.setText(word);
        List<?> sections = new ArrayList<>(((SearchPagerAdapter) pager.getAdapter()).getSections());
        pager.setCurrentItem(sections.indexOf(SearchPagerAdapter.SearchSection.Articles), false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    static ArticlesSearchResult result(SearchFragment page) {
        Object r = page.viewModel.getArticlesResults().getValue();
        return r instanceof Resource.SuccessResource ? (ArticlesSearchResult) ((Resource<?>) r).getData() : null;
    }

    static <T> T top(Main main, Class<T> type) {
        for (Fragment f : main.getRouterFragment().getChildFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        return null;
    }
}
