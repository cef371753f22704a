package app.reader;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwarder of list-view click events to a {@link ChoiceDialog}, which dismisses
 * itself and passes the clicked item's key on to the extant listener as its ID.
 */
public final class ItemClickForwarder implements AdapterView.OnItemClickListener {

    public final ChoiceDialog dialog;

    /**
     * The extant target listener to which clicks are forwarded.
     */
    public final AdapterView.OnItemClickListener listener;

    public ItemClickForwarder(ChoiceDialog dialog, AdapterView.OnItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        // The listener receives the item's key in labels, not its row id.
        dialog.handleItemClick(parent, view, position, id, listener);
    }
}
