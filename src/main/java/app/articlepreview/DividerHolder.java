/*
 * A divider row holder that adds nothing to the base article holder except its view type constant.
 */
package app.articlepreview;

import android.view.View;

import androidx.annotation.NonNull;

public final class DividerHolder extends ArticleViewHolderBase {
    public static final int viewType = 0;

    public DividerHolder(@NonNull View itemView) {
        super(itemView);
    }
}
