/*
 * Toggles one page in a pages view's selection when its item is clicked. It then updates the check
 * mark, tells the owner's selection listener and redraws the item.
 */
package app.reader;

import android.view.View;

import com.evsanor.pressreader.android.view.PagesView;
import com.evsanor.pressreader.android.view.SelectableViewPage;

public final class PageSelectionListener implements View.OnClickListener {
    public final PagesView.SelectionAdapter selection;
    public final int pageIndex;
    public final SelectableViewPage pageView;

    public PageSelectionListener(PagesView.SelectionAdapter selection, int pageIndex, SelectableViewPage selectableViewPage) {
        this.selection = selection;
        this.pageIndex = pageIndex;
        this.pageView = selectableViewPage;
    }

    @Override
    public final void onClick(View view) {
        PagesView.SelectionAdapter adapter = this.selection;
        int index = this.pageIndex;
        SelectableViewPage selectableViewPage = this.pageView;
        // remove reports whether the index was selected. A selected page 3 is removed and
        // unchecked; otherwise nothing was removed, so the page is checked and added.
        boolean remove = adapter.selectedPages.remove(index);
        selectableViewPage.setChecked(true ^ remove);
        if (!remove) {
            adapter.selectedPages.add(index);
        }
        PagesView.OnPagesSelectedListener listener = adapter.owner.selectionListener;
        if (listener != null) {
            // The listener gets the adapter's own selection collection, after the change.
            listener.onPagesSelected(adapter.selectedPages);
        }
        selectableViewPage.invalidate();
    }
}
