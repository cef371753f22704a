/*
 * A spacer row holder that adds nothing to the base article holder beyond its view type constant.
 */
package app.articlepreview;

import android.view.View;

import androidx.annotation.NonNull;

public final class SpacerHolder extends ArticleViewHolderBase {
    public static final int viewType = 0;

    public SpacerHolder(@NonNull View itemView) {
        super(itemView);
    }
}
