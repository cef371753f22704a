/*
 * Click handler for a collection row's checkbox: it ties one holder to one collection and forwards
 * each click to onSelectionClick, which reads the checkbox's new state to add or remove that
 * collection from the adapter's selection sets.
 */
package app.collections.ui;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

public final class CollectionSelectionListener implements View.OnClickListener {

    public final CollectionsAdapter.CollectionHolder holder;
    public final Collection collection;

    public CollectionSelectionListener(CollectionsAdapter.CollectionHolder holder, Collection collection) {
        this.holder = holder;
        this.collection = collection;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onSelectionClick(this.collection);
    }
}
