/*
 * Forwards a section row click to the adapter, passing the ThumbnailViewHolder that
 * onBindViewHolder stored as the row's tag.
 */
package app.pageslider.ui;

import android.view.View;

public final class SectionClickListener implements View.OnClickListener {
    public final SectionAdapter adapter;

    public SectionClickListener(SectionAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        adapter.onSectionClick((ThumbnailViewHolder) v.getTag());
    }
}
