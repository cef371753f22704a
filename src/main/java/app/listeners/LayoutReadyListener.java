/*
 * Waits for the first layout of the item list, then records the recycler view's width and installs
 * the adapter. It removes itself on that first callback, so this runs only once. Items come from
 * the screen's live data; if none have arrived yet, only the width is stored and no adapter is
 * set.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.evsanor.pressreader.android.ItemListScreen;

import java.util.ArrayList;

import hm.ItemListBinding;

public final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    @NonNull
    public final ItemListBinding layoutHolder;
    @NonNull
    public final ItemListScreen pressreaderView;

    /**
     * Instantiates a new Layout ready listener.
     *
     * @param layoutHolder     the referenced layout holder
     * @param pressreaderView the referenced item list screen
     */
    public LayoutReadyListener(@NonNull ItemListBinding layoutHolder,
                               @NonNull ItemListScreen pressreaderView) {
        this.layoutHolder = layoutHolder;
        this.pressreaderView = pressreaderView;
    }

    @Override
    public void onGlobalLayout() {
        layoutHolder.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // The width is read here because a view's getWidth returns 0 before layout.
        pressreaderView.width = layoutHolder.recyclerView.getWidth();
        ArrayList items = (ArrayList) pressreaderView.liveItems.getValue();
        if (items != null) {
            pressreaderView.itemCount = items.size();
            ((ItemListBinding) pressreaderView.getBinding()).recyclerView.setAdapter(pressreaderView.new ItemAdapter(items));
        }
    }
}
