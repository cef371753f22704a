/*
 * Shared click handler for the create button that routes every click to
 * CollectionsAdapter.onCreateCollectionClick.
 */
package app.collections.ui;

import android.view.View;

public final class CreateClickListener implements View.OnClickListener {
    public static final CreateClickListener INSTANCE = new CreateClickListener();

    @Override
    public final void onClick(View view) {
        CollectionsAdapter.onCreateCollectionClick(view);
    }
}
