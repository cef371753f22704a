package app.collections.ui;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.events.CollectionEvent;
import app.rx2.EventBus;

/** A click on a collection row's action; posts a CollectionEvent of the given type (0 delete, 3 edit) for it. */
public final class CollectionClickListener implements View.OnClickListener {
    public final Collection collection;
    public final int type;

    public CollectionClickListener(Collection collection, int type) {
        this.collection = collection;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        EventBus.instance.post(new CollectionEvent(type, collection));
    }
}
