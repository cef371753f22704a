/*
 * Click handler for the favourite button that toggles the favourite state and then redraws the
 * icon. It acts only when built with isEmptyList true, which FavoriteStateUpdater sets when the
 * service manager's list is empty; otherwise clicks do nothing.
 */
package app.listeners;

import android.view.View;

import androidx.annotation.NonNull;

public final class FavoriteClickListener implements View.OnClickListener {

    @NonNull
    public final FavoriteStateUpdater controller;
    public final boolean isEmptyList;

    public FavoriteClickListener(@NonNull FavoriteStateUpdater controller, boolean isEmptyList) {
        this.controller = controller;
        this.isEmptyList = isEmptyList;
    }

    @Override
    public void onClick(View v) {
        FavoriteStateUpdater controller = this.controller;
        boolean isEmptyList = this.isEmptyList;

        if (isEmptyList) {
            controller.newspaperView.toggleFavorite();
            controller.updateFavoriteIcon();
        }
    }
}
