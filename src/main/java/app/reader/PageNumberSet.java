package app.reader;

import com.evsanor.pressreader.android.view.CreatePageSetContextView;

import java.util.HashSet;

/**
 * Set seeded with the view's current page, used as the initial selection.
 */
public final class PageNumberSet extends HashSet<Integer> {

    /**
     * Create a set of integers containing a single value, the current page of the view.
     *
     * @param view The view holding the page.
     */
    public PageNumberSet(CreatePageSetContextView view) {
        add(view.currentPage);
    }
}
