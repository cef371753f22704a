/*
 * Glide target that shows a loaded bitmap at the left of the article's publication icon, or of the
 * publication label when the layout has no icon view, and then empties the label's text.
 */
package app.article4;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ArticleTextViewBitmapTarget extends SimpleTarget {
    public final ArticleDetailsView view;

    @Override
    public final void onResourceReady(@NonNull Object obj, Transition transition) {
        Bitmap bitmap = (Bitmap) obj;
        ArticleDetailsView view = this.view;
        TextView iconView = view.publicationIcon;
        // Prefer the separate icon view when the layout has one
        if (iconView != null) {
            // Both branches build the BitmapDrawable with publicationLabel's Resources and draw it
            // at the bitmap's intrinsic size.
            iconView.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.view.publicationLabel.getResources(), bitmap), null,
                    null, null);
        } else {
            view.publicationLabel.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(this.view.publicationLabel.getResources(), bitmap), null,
                    null, null);
        }
        // The label is emptied in both branches, even when the image went to the icon view.
        this.view.publicationLabel.setText("");
    }

    public ArticleTextViewBitmapTarget(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }
}
