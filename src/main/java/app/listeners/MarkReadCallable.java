/*
 * Callable that marks the NewspaperView's issue as opened, saves it through MyLibraryItemDbAdapter
 * and posts a LibraryChangedEvent, then returns Kotlin Unit.
 */
package app.listeners;

import com.evsanor.pressreader.android.NewspaperView;

import java.util.concurrent.Callable;

import app.library2.MyLibraryCatalog;
import app.rx2.EventBus;
import kotlin.Unit;
import storage.MyLibraryItemDbAdapter;

/**
 * Sets isOpened once; repeat calls do no write and send no event.
 */
public final class MarkReadCallable implements Callable {
    public final NewspaperView view;

    public MarkReadCallable(NewspaperView view) {
        this.view = view;
    }

    @Override
    public final Object call() {
        if (true != view.issue.isOpened) {
            // The field is set before the database update, so the saved item already carries
            // isOpened as true.
            view.issue.isOpened = true;
            MyLibraryItemDbAdapter.updateItem(view.issue);
            EventBus.getInstance().post(new MyLibraryCatalog.LibraryChangedEvent());
        }
        return Unit.INSTANCE;
    }
}
