/*
 * Consumes a stream value in one of three roles chosen by kind. Kind 0 makes a Service current on
 * the controller and confirms storage. Kind 1 shows an error in a bookmark dialog. Any other value
 * puts a bitmap into a collection thumbnail.
 */
package app.auth;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.evsanor.pressreader.android.core.Service;

import app.collections.ui.CollectionsAdapter;
import dialogs.BookmarkEditDialog;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {

    public final int kind;
    public final Object target;

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0: {
                AuthorizationController controller = (AuthorizationController)target;
                controller.setCurrentService((Service)o);
                controller.confirmStorage(true);
                break;
            }
            case 1: ((BookmarkEditDialog) target).showError((Throwable)o); break;
            default:
                CollectionsAdapter.PageSetHolder holder = (CollectionsAdapter.PageSetHolder)target;
                Bitmap bitmap = (Bitmap)o;
                ViewGroup.LayoutParams layoutParams = holder.thumbnailView.getLayoutParams();
                float height = holder.thumbnailView.getHeight();
                // Sets the width to keep the bitmap's aspect ratio at the view's current height,
                // with 1.0f forcing float math. A 300-pixel-high view showing a 600x400 bitmap
                // gets width 450.
                layoutParams.width = (int)((1.0f * height) / bitmap.getHeight() * bitmap.getWidth());
                holder.thumbnailView.setLayoutParams(layoutParams);
                holder.thumbnailView.setImageBitmap(bitmap);
                break;
        }
    }

    public ResultConsumer(Object o, int i) {
        kind = i;
        target = o;
    }
}
