/*
 * Reuses the bookmark dialog as a picker for a single collection belonging to a given user. It
 * calls the five-argument parent constructor with null JSON, ids and article, so hasSelection is
 * false. It loads with load(true), maps the result with CollectionListFunction, and keeps the done
 * button invisible by hiding it again after bindViews and after each showState. CollectionFilter
 * reads userId and selectedCollection from this dialog.
 */
package dialogs;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.WindowManager;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.newspaperview.InvalidateConsumer;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import accounts.ConsumerAdapter;
import accounts.ValueDispatcher;

import display.DisplayUtils;

import functions.CollectionListFunction;

import java.util.ArrayList;
import java.util.List;

import app.auth.ListResultConsumer;

public final class CollectionPickerDialog extends BookmarkEditDialog {

    public interface Marker { }

    /**
     * User whose collections may be picked; when it is null or empty, CollectionFilter allows any
     * user.
     */
    public final String userId;
    public static final int DEFAULT_FLAG;
    public Marker parentDialog;
    /**
     * Collection shown as chosen; CollectionFilter matches it by id.
     */
    public Collection selectedCollection;

    static {
        DEFAULT_FLAG = 0;
    }

    public CollectionPickerDialog(Context context,
                                  Service service,
                                  String userId,
                                  Collection collection) {
        super(context, service, null, null, null);
        this.userId = userId;
        this.selectedCollection = collection;
    }

    @Override
    public final void resizeWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        Point size = DisplayUtils.getDisplaySize(getContext());
        params.copyFrom(getWindow().getAttributes());
        int pl = (int) (size.x * 0.9);
        params.width = pl > maxWidth ? maxWidth : pl;
        getWindow().setAttributes(params);
    }

    @Override
    public final void loadCollections() {
        disposables.add(controller.load(true)
            .map(CollectionListFunction.INSTANCE)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ListResultConsumer(this, 1), new ValueDispatcher(this, 1)));
    }

    @Override
    public final void refreshCollections() {
        disposables.add(controller.load(true)
            .map(CollectionListFunction.INSTANCE)
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new ConsumerAdapter(this, 3), new InvalidateConsumer(this, 1)));
    }

    @Override
    public final void showContent() {
        findViewById(R.id.progressMessage).setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
        updateDoneButton();
    }

    @Override
    public final void closeDialog() {
        dismiss();
    }

    @Override
    public final void showCreateLabel() {
        hideKeyboard();
        showState(View.VISIBLE, View.GONE, View.VISIBLE, R.string.collections);
    }

    @Override
    public final void showState(int labelListVisibility,
                   int createLabelVisibility,
                   int doneVisibility,
                   int titleRes) {
        super.showState(labelListVisibility, createLabelVisibility, doneVisibility, titleRes);
        doneButton.setVisibility(View.INVISIBLE);
    }

    @Override
    public final void bindViews() {
        super.bindViews();
        doneButton.setVisibility(View.INVISIBLE);
        titleView.setText(R.string.collections);
    }

    /**
     * Returns a new list without the entries whose isAllCollection() is true, keeping their order
     * and leaving the input unchanged; for example, [All, A, B] gives [A, B].
     */
    public final List<Collection> filterSelectable(List<Collection> list) {
        ArrayList<Collection> itemList = new ArrayList<>();
        for (Collection item : list) {
            if (!item.isAllCollection()) {
                itemList.add(item);
            }
        }
        return itemList;
    }
}
