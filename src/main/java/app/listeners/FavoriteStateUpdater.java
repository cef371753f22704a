/*
 * Takes the loaded catalog issue as an Optional, stores it on the reader screen, and refreshes the
 * controls and the favourite button. The icon follows the issue's archive flag. The button's
 * enabled state, tint and click listener all follow from whether the service manager's list is
 * empty. FavoriteClickListener calls back into updateFavoriteIcon after toggling.
 */
package app.listeners;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.core.catalog.Issue;

import java.util.ArrayList;

import app.ui4.Optional;
import io.reactivex.functions.Consumer;

public final class FavoriteStateUpdater implements Consumer {

    @NonNull
    public final NewspaperView newspaperView;

    public FavoriteStateUpdater(@NonNull NewspaperView newspaperView) {
        this.newspaperView = newspaperView;
    }

    @Override
    public void accept(Object o) {
        Optional issueOptional = (Optional) o;
        // The optional's value is cast unchecked; updateFavoriteIcon later reads it and shows the
        // empty icon when it is null.
        newspaperView.catalogItem = (Issue) issueOptional.value;
        NewspaperView newspaperView = this.newspaperView;
        newspaperView.updateControls();
        // When the screen has no favourite button, only the controls are updated.
        if (newspaperView.favouriteButton != null) {
            updateFavoriteIcon();

            // getAll is cast to ArrayList, so it must return one. When it is empty, the button is
            // enabled with the colorOnSecondary tint and a working click; otherwise it is disabled
            // with colorControlNormal.
            boolean isEmptyList = ((ArrayList<?>) newspaperView.serviceManager.getAll()).isEmpty();
            newspaperView.favouriteButton.setEnabled(isEmptyList);
            int color = isEmptyList ? R.color.colorOnSecondary : R.color.colorControlNormal;
            newspaperView.favouriteButton.setColorFilter(androidx.core.content.ContextCompat.getColor(newspaperView, color));
            newspaperView.favouriteButton.setOnClickListener(new FavoriteClickListener(this, isEmptyList));
        }
    }

    public void updateFavoriteIcon() {
        NewspaperView view = this.newspaperView;
        view.favouriteButton.setImageResource(view.catalogItem != null && view.catalogItem.isArchive ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty);
    }
}
