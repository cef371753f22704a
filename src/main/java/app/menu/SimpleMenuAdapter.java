package app.menu;

import android.content.Context;

import java.util.List;

/**
 * MenuAdapter accepting any MenuItem2 subtype list; the cast works because the adapter only reads
 * items.
 */
public final class SimpleMenuAdapter extends MenuAdapter {

    public SimpleMenuAdapter(Context context, List<? extends MenuItem2> items) {
        super(context, (List<MenuItem2>) items);
    }
}
