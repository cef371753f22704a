package app.pages;

import app.collections.ui.CollectionsAdapter;
import com.evsanor.pressreader.android.view.PagesView;

import java.util.Set;

/** Shows the new count on the pages row's label whenever a page is (de)selected. */
public final class PagesHolderListener implements PagesView.OnPagesSelectedListener {
    public final CollectionsAdapter.PagesHolder holder;

    public PagesHolderListener(CollectionsAdapter.PagesHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onPagesSelected(Set<Integer> pages) {
        holder.updateSelectionLabel(pages);
    }
}
