/*
 * Consumes a stream value in one of two roles chosen by kind. Kind 0 forwards a Throwable to the
 * controller's device-auth error handler. Any other kind takes a loaded list and fills a
 * collection picker dialog.
 */
package app.auth;

import android.view.View;

import app.events.CollectionEvent;

import app.rx2.EventBus;

import dialogs.CollectionFilter;
import dialogs.CollectionPickerDialog;
import dialogs.ErrorListener;

import java.util.List;

import io.reactivex.functions.Consumer;

public final class ListResultConsumer implements Consumer {

    public final int kind;
    public final Object host;

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                AuthorizationController.handleDeviceAuthError((AuthorizationController)host, (Throwable)o);
                break;
            default:
                // Shows the list and wraps its selectable entries in a new adapter stored on the
                // dialog. It then subscribes to CollectionEvents and adds that subscription to the
                // dialog's disposables so it is tracked with them.
                CollectionPickerDialog dialog = (CollectionPickerDialog)host;
                List list = (List)o;
                dialog.bookmarkList.setVisibility(View.VISIBLE);
                CollectionFilter collectionFilter = new CollectionFilter(dialog,
                        dialog.filterSelectable(list));
                dialog.adapter = collectionFilter;
                dialog.bookmarkList.setAdapter(collectionFilter);
                dialog.showContent();
                dialog.disposables.add(
                        EventBus.instance.ofType(CollectionEvent.class).subscribe(new ErrorListener(dialog, 0)));
                break;
        }
    }

    public ListResultConsumer(Object o, int i) {
        kind = i;
        host = o;
    }
}
