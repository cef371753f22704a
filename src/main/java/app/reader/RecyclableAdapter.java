/*
 * A RecyclerView adapter that unbinds BaseViewHolder holders as they are recycled, before the
 * default recycling runs.
 */
package app.reader;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Override
    public void onViewRecycled(@NonNull VH vh) {
        if (vh instanceof BaseViewHolder) {
            ((BaseViewHolder) vh).unbind();
        }
        super.onViewRecycled(vh);
    }
}
