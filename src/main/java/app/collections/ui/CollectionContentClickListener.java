/*
 * Click handler for a collection row's content area: it keeps one row holder and its collection
 * and, on each click, passes that collection to the holder's onBindCollection, which is empty in
 * CollectionHolder itself.
 */
package app.collections.ui;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionContentClickListener implements View.OnClickListener {

    public final CollectionsAdapter.CollectionHolder holder;
    public final Collection collection;

    public CollectionContentClickListener(CollectionsAdapter.CollectionHolder holder, Collection collection) {
        this.holder = holder;
        this.collection = collection;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onBindCollection(this.collection);
    }
}
