/*
 * Each click builds a new popup anchored to the tapped view, with five labels in a fixed order.
 * Picking one first dismisses the popup and then forwards the same position to a
 * CommentMenuItemListener built for this comment. The constructor receives a holder and a service,
 * but only the handler and the comment are kept.
 */
package app.collections.ui;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;

import app.model.Comment;

/**
 * Opens a comment's action menu under its menu button; the items keep the action ids that
 * CommentMenuItemListener reads: 0 share, 1 copy, 2 edit, 3 delete, 4 report.
 */
public final class CommentMenuClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Comment comment;

    public CommentMenuClickListener(CommentThreadAdapter.CommentHolder holder, Handler handler, Comment comment, Service service) {
        this.handler = handler;
        this.comment = comment;
    }

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAnchorView(view);
        // The array order is the position-to-action mapping that the item listener reads, so
        // reordering these labels changes which action each one triggers.
        popup.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new String[]{
                context.getString(R.string.btn_share), context.getString(R.string.comment_copy), context.getString(R.string.edit),
                context.getString(R.string.btn_delete), context.getString(R.string.comment_report)}));
        // The item listener is built fresh for each click, bound to this comment and handler.
        CommentMenuItemListener listener = new CommentMenuItemListener(handler, comment);
        popup.setOnItemClickListener((parent, item, position, id) -> {
            // The popup is closed before the action runs, so the action executes after the menu is
            // already gone.
            popup.dismiss();
            listener.onItemClick(parent, item, position, id);
        });
        popup.show();
    }
}
