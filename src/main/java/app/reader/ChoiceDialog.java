package app.reader;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsanor.gazette.android.R;

import j.BaseDialog;

/**
 * A small dialog containing a list of choices to be presented to a user.
 *
 * The ID passed to the click listener is the item's key in {@link #labels}:
 * its index when initialized with {@link #setItems(String[])}, or its key when
 * initialized with {@link #ChoiceDialog(Context, SparseArray)}.
 *
 * Register a listener using
 * {@link #setItemClickListener(AdapterView.OnItemClickListener)}.
 *
 * To show the dialog at the location of some view rather than in the center of
 * the screen, use {@link #showAt(View)} instead of {@link #show()}.
 */
public class ChoiceDialog extends BaseDialog {

    /**
     * String labels and IDs for each item in the list.
     */
    public SparseArray<String> labels;

    /**
     * String labels of items as they are intended for display.
     */
    public String[] items;

    /**
     * List of labels, to be shown to the user and clicked by same.
     */
    public ListView listView;

    /**
     * Item order follows the SparseArray's ascending key order, so row i maps to keyAt(i).
     */
    public ChoiceDialog(Context context, SparseArray<String> labels) {
        super(context, R.style.ContextDialog);

        requestNoTitle();

        listView = new ListView(getContext());

        this.labels = labels;
        items = new String[labels.size()];
        for (int i = 0 ; i < labels.size() ; ++i) {
            items[i] = labels.valueAt(i);
        }
    }

    public ChoiceDialog(Context context, String[] items) {
        super(context, R.style.ContextDialog);

        requestNoTitle();

        listView = new ListView(getContext());

        setItems(items);
    }

    /**
     * Adjust the width of the window containing this dialog to accommodate its content so
     * that the dialog is not so large.
     *
     * @param adapter Adapter providing list items.
     */
    public final void sizeWindowToContent(ArrayAdapter<String> adapter) {
        // Without a window there is nothing to size; the list is left at its default width.
        if (getWindow() == null) {
            return;
        }
        int maxWidth = 0;
        View view = null;
        Window window = getWindow();
        Context context = getContext();
        FrameLayout r = new FrameLayout(context);

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            // One view is reused across rows, so only the widest one is kept and no view per row
            // is created.
            view = adapter.getView(i, view, r);
            // A spec of 0 is UNSPECIFIED, so each row is measured at its natural width.
            view.measure(0, 0);
            int widthInLine = view.getMeasuredWidth() + view.getPaddingLeft() + view.getPaddingRight();

            if (widthInLine > maxWidth)
                maxWidth = widthInLine;
        }
        // When the adapter is empty the width is 0.
        window.setLayout(maxWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Initialize the set of items displayed via this dialog to present new values.
     * Each item is keyed by its index.
     *
     * @param items String labels to be clicked; the array is copied.
     */
    public final void setItems(String[] items) {
        // Keys are 0..n-1, so the id reported on a click equals the row position.
        labels = new SparseArray<>(items.length);
        this.items = new String[items.length];
        for (int i = 0; i < items.length; ++i) {
            labels.put(i, items[i]);
            this.items[i] = items[i];
        }
    }

    /**
     * Wrap a passed-in item click listener so that we can dismiss the dialog.
     *
     * @param listener Extant listener to be notified.
     */
    public final void setItemClickListener(final AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(new ItemClickForwarder(this, listener));
    }

    /**
     * Helper for the item click forwarder.
     */
    public void handleItemClick(AdapterView<?> parent, View view, int position, long id, AdapterView.OnItemClickListener listener) {
        dismiss();
        // keyAt(position) is valid only while labels and items have the same order and length.
        listener.onItemClick(
                parent,
                view,
                position,
                // Report the item's key in the sparse array as its ID.
                labels.keyAt(position));
    }

    /**
     * Show and position this dialog at a given view.
     *
     * The top-left corner of the dialog will appear at the top-left corner of the view.
     * This is meant to make the dialog very similar to a context menu.
     *
     * @param view Some view to be aligned with.
     */
    public final void showAt(View view) {
        // Sets only gravity and offsets before show(). The dialog's top-left corner lands on the
        // view's screen position.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = location[0];
        params.y = location[1];

        show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_list_item_1, items);
        listView.setAdapter(adapter);

        setCancelable(true);
        setCanceledOnTouchOutside(true);

        setContentView(listView);
        sizeWindowToContent(adapter);
    }
}
