/*
 * RecyclerView holder for a slider row. The constructor picks the label view and styling by device
 * type. On phones only, updateAppearance scales, fades and recolours the row by how far its top is
 * from an anchor above the list's vertical centre. Three colours are resolved once for the whole
 * class.
 */
package app.pageslider.ui;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.gazette.android.R;

import androidx.core.content.ContextCompat;
import app.di2.AppComponent2;
import display.DisplayUtils;

public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public static final ArgbEvaluator evaluator = new ArgbEvaluator();
    public static final int colorOnSecondary;
    public static final int colorOverlays;
    public static final int colorPrimary;
    public final TextView label;
    public final ViewGroup parent;
    public final View rowView;
    /**
     * Must be set before updateAppearance runs on a phone, because its selected flag is read
     * without a null check.
     */
    public SectionItem pageState;
    public View root;

    public ThumbnailViewHolder(View view, ViewGroup viewGroup) {
        super(view);
        this.rowView = view;
        this.parent = viewGroup;
        this.root = view.findViewById(R.id.root);
        // Tablets and phones use different label ids. The label is forced visible, and phones also
        // lose the row background.
        TextView textView = (TextView) view.findViewById(DisplayUtils.isTablet() ? com.comscore.R.id.text : R.id.textPhone);
        this.label = textView;
        textView.setVisibility(View.VISIBLE);
        if (!DisplayUtils.isTablet()) {
            view.setBackgroundResource(0);
        }
    }

    // Scales and fades the item by its distance from a line 44dp above the parent's centre.
    public final void updateAppearance() {
        if (!DisplayUtils.isTablet()) {
            ViewGroup viewGroup = this.parent;
            int measuredHeight = viewGroup.getMeasuredHeight();
            float height = (float) measuredHeight;
            int center = (int) (height / 2.0f);
            // Example: a measured height of 1000 px at density 2 gives center 500 and anchor 500 -
            // 88 = 412.
            int anchor = center - ((int) (((float) 44) * DisplayUtils.density));
            int distance = Math.abs(anchor - this.itemView.getTop());
            float alpha = 1.0f;
            // With the example numbers and a top at 312, distance is 100 and factor = 1 -
            // 100/(1000 - 412) ≈ 0.83. A row sitting exactly on the anchor gets 1.
            float factor = 1.0f - (((float) distance) / (((height - ((float) anchor)) * 1.0f) + 0.0f));
            if (this.pageState.selected) {
                this.label.setTextColor(colorPrimary);
            } else {
                // ArgbEvaluator gives colorOverlays at factor 0 and colorOnSecondary at factor 1,
                // blending between them. Selected rows ignore this blend and use colorPrimary.
                this.label.setTextColor(((Integer) evaluator.evaluate(factor, Integer.valueOf(colorOverlays), Integer.valueOf(colorOnSecondary))).intValue());
            }
            this.root.setScaleX(factor);
            this.root.setScaleY(factor);
            View view = this.root;
            // Alpha is binary, fully visible or fully hidden. A row is hidden once its distance
            // reaches or exceeds height minus anchor.
            if (factor <= 0.0f) {
                alpha = 0.0f;
            }
            view.setAlpha(alpha);
        }
    }

    static {
        // Runs once when the class is first loaded, so AppComponent2's app context must already be
        // available at that point.
        Context context = AppComponent2.getInstance().appContext;
        colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
        colorOnSecondary = ContextCompat.getColor(AppComponent2.getInstance().appContext, R.color.colorOnSecondary);
        colorOverlays = ContextCompat.getColor(AppComponent2.getInstance().appContext, R.color.colorOverlays);
    }
}
