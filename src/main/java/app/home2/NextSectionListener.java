package app.home2;

import android.view.View;

import com.evsanor.pressreader.android.pageslider.PageSliderView;

import dialogs.BookmarkEditDialog;

/**
 * One listener class serves two targets, chosen by kind: 1 moves a PageSliderView's sections one
 * forward, any other kind takes a BookmarkEditDialog back to its label list.
 */
public final class NextSectionListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public NextSectionListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 1) {
            ((PageSliderView) target).scrollSectionByOne(false);
        } else {
            ((BookmarkEditDialog) target).showCreateLabel();
        }
    }
}
