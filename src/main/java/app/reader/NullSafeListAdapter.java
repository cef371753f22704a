/*
 * A RecyclerView ListAdapter that treats an empty list the same as null when a list is submitted.
 */
package app.reader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class NullSafeListAdapter<T, VH extends RecyclerView.ViewHolder> extends ListAdapter<T, VH> {
    @Override
    public final void submitList(List<T> list) {
        // Both an empty list and null are submitted as null, so either one clears the adapter the
        // same way.
        if (list == null || list.size() == 0) {
            super.submitList(null);
        } else {
            super.submitList(list);
        }
    }

    public NullSafeListAdapter(@NonNull DiffUtil.ItemCallback<T> diffCallback) {
        super(diffCallback);
    }
}
