/*
 * A single callback object serves two unrelated uses, and owner's type depends on which one is
 * called. As a BiFunction, owner is a CatalogUpdater. As an index listener, owner is a
 * SmartPopupWindow. Calling the other method casts owner to the wrong type and fails.
 */
package app.catalog;

import com.evsanor.pressreader.android.core.catalog.CatalogUpdater;

import app.article4.SmartPopupWindow;
import app.menu.MenuItem2;

import java.util.List;

public final class CatalogDialogCallback implements io.reactivex.functions.BiFunction, MenuItem2.IndexListener {
    public final Object owner;

    public CatalogDialogCallback(Object owner) {
        this.owner = owner;
    }

    /**
     * Saves the second list as issues, then passes the first list on unchanged.
     */
    public final Object apply(Object obj, Object obj2) {
        List list = (List) obj;
        ((CatalogUpdater) owner).saveIssues((List) obj2);
        return list;
    }

    /**
     * The selected index is ignored: the popup is dismissed first and then its listener is told to
     * reload.
     */
    public final void onSelected(int i) {
        ((SmartPopupWindow) owner).dismiss();
        ((SmartPopupWindow) owner).listener.onReload();
    }
}
