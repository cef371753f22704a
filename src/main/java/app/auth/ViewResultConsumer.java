/*
 * Acts as both a Consumer and a Function, with the held object and its meaning set by kind. As a
 * Consumer, kind 0 forwards an error to the controller's device-auth handler, and other kinds
 * apply CollectionEvents to a bookmark edit dialog. As a Function, kind 0 starts a my-newspapers
 * update from a Boolean, and other kinds call a Kotlin function.
 */
package app.auth;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.api.MyNewspapersRepository;
import app.events.CollectionEvent;
import dialogs.BookmarkEditDialog;

import io.reactivex.schedulers.Schedulers;

import kotlin.Unit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import kotlin.jvm.functions.Function1;

public final class ViewResultConsumer implements Consumer, Function {

    public final int kind;
    public final Object host;

    @Override
    public void accept(Object o) {
        switch (kind) {
            case 0: {
                AuthorizationController.handleDeviceAuthError((AuthorizationController)host, (Throwable)o);
                break;
            }
            default:
                BookmarkEditDialog dialog = (BookmarkEditDialog)host;
                CollectionEvent event = (CollectionEvent)o;
                int eventType = event.type;
                // Event types map as follows: 0 deletes the event's collection, 1 resets the form,
                // 3 loads the collection for editing and 5 refreshes the done button. Any other
                // type is ignored.
                if (eventType != 0 && eventType != 1 && eventType != 3) {
                    if (eventType == 5)
                        dialog.updateDoneButton();
                } else if (eventType == 0) {
                    dialog.deleteCollection(event.collection, null, false);
                } else if (eventType == 1) {
                    dialog.resetForm();
                } else if (eventType == 3) {
                    // Editing starts from a reset form, then fills the name, public flag and
                    // current collection and clears the name error. The delete button shows only
                    // for collection type 2.
                    Collection collection2 = event.collection;
                    dialog.resetForm();
                    int type = collection2.type;
                    dialog.deleteLabelButton.setVisibility(
                            (type != 2) ? View.GONE : View.VISIBLE);
                    dialog.labelNameLayout.getEditText().setText(collection2.name);
                    dialog.labelNameLayout.setError(null);
                    dialog.publicCheckBox.setChecked(collection2.isPublic);
                    dialog.currentCollection = collection2;
                }
                break;
        }
    }

    @Override
    public Object apply(Object t) {
        switch (kind) {
            case 0: {
                NewspaperView newspaperView = (NewspaperView)host;
                Boolean bool = (Boolean)t;
                // The update targets the service found by the issue's service name and is
                // subscribed on the io scheduler, so its work runs off the calling thread.
                return new MyNewspapersRepository()
                        .updateMyNewspaper(newspaperView.serviceManager.getByName(newspaperView.issue.getServiceName()),
                                newspaperView.catalogItem, bool)
                        .subscribeOn(Schedulers.io());
            }
            default: {
                Function1 function1 = (Function1) (host);
                Object obj = function1.invoke(t);
                // The cast to Unit throws ClassCastException if the function returns any other
                // type.
                return (Unit)obj;
            }
        }
    }

    public ViewResultConsumer(Object o, int i) {
        host = o;
        kind = i;
    }
}
