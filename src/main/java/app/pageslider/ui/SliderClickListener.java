/*
 * Shared click handler with two behaviours picked by kind. Kind 0 scrolls a PageSliderView section
 * by one. Any other kind shows progress on a BookmarkEditDialog and then saves its collections.
 */
package app.pageslider.ui;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import java.util.HashSet;

import dialogs.BookmarkEditDialog;

public final class SliderClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind; // 0 => PageSliderView, otherwise BookmarkEditDialog

    public SliderClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Only 0 selects the slider branch. Every other value treats target as a
        // BookmarkEditDialog and fails with ClassCastException if it is not one.
        if (kind == 0) {
            ((PageSliderView) target).scrollSectionByOne(true);
        } else {
            BookmarkEditDialog dialog = (BookmarkEditDialog) target;
            dialog.showProgress();
            // A fresh empty set is passed on each click, after the progress indicator has been
            // shown.
            dialog.saveCollections(new HashSet<>());
        }
    }
}
