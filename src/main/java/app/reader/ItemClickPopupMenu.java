/*
 * A ChoiceDialog whose item clicks go straight to the supplied listener, with the original adapter
 * view, view, position and id and no other handling.
 */
package app.reader;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

public final class ItemClickPopupMenu extends ChoiceDialog {
    public ItemClickPopupMenu(Context context, String[] items) {
        super(context, items);
    }

    @Override
    public final void handleItemClick(AdapterView<?> adapterView, View view, int position, long id, AdapterView.OnItemClickListener onItemClickListener) {
        onItemClickListener.onItemClick(adapterView, view, position, id);
    }
}
