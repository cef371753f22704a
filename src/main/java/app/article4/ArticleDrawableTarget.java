/*
 * Glide target that puts a loaded drawable at the left of the article's publication icon, or of
 * the publication label when the layout has no icon view, and then clears the label's text.
 */
package app.article4;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ArticleDrawableTarget extends CustomTarget {
    public final ArticleDetailsView view;

    @Override
    public final void onResourceReady(@NonNull Object obj, Transition transition) {
        Drawable drawable = (Drawable) obj;
        ArticleDetailsView view = this.view;
        TextView iconView = view.publicationIcon;
        // Prefer the separate icon view when the layout has one
        if (iconView != null) {
            iconView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            view.publicationLabel.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The label text is cleared in both branches, so the label shows no text even when the
        // image went into the separate icon view.
        this.view.publicationLabel.setText(null);
    }

    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    public ArticleDrawableTarget(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
