package start;

import static org.junit.Assert.assertTrue;
import static start.AppStartTest.waitFor;

import android.view.ViewTreeObserver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import app.publications3.SearchFragment;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.oem.Main;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** Drawn as on a device: words typed on the All page, the Articles page is drawn with its results. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleSearchDrawTest {
    @Test
    public void articlesPageIsDrawn() {
        Main main = AppStartTest.openHome();
        SearchFragment page = ArticleSearchTest.openSearch(main);
        // Each change is drawn in a frame or a few; a thousand frames cancelled in a row mean the
        // main looper never comes back idle (time out).
        int[] cancelled = {0};
        ViewTreeObserver observer = main.getWindow().getDecorView().getViewTreeObserver();
        observer.addOnDrawListener(() -> cancelled[0] = 0);
        observer.addOnPreDrawListener(() -> {
            assertTrue("timed out: the window is never drawn", ++cancelled[0] < 1000);
            return true;
        });
        assertTrue(ArticleSearchTest.articlesFor(main, page, "sourdough").size() > 0);
        ViewPager2 pager = main.findViewById(R.id.view_pager);
        RecyclerView list = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem())
                .itemView.findViewById(R.id.search_results_articles_items_view);
        // The rows stagger in, then show in full.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getAlpha() == 1f);
        ShadowLooper.idleMainLooper();
        assertTrue(list.isShown());
    }
}
