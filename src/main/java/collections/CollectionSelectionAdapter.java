package collections;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.List;

import app.collections.ui.CollectionsAdapter;

/**
 * The collections list of a picker: rows can be edited only when isAllowed, and the row that
 * matchesSelected shows the selected mark.
 */
public abstract class CollectionSelectionAdapter extends CollectionsAdapter {

    public CollectionSelectionAdapter(List<Collection> list) {
        super(list, null, null, null, false);
    }

    public abstract boolean isAllowed();

    public abstract boolean matchesSelected(Collection collection);

    @Override
    public boolean isEditable() {
        return isAllowed();
    }

    @Override
    public boolean isCollectionSelectable(Collection collection) {
        return matchesSelected(collection);
    }
}
