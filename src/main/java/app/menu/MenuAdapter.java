/*
 * ListView adapter that builds a row for each MenuItem2. Type 1 becomes a header, type 2 a thin
 * divider bar, and anything else a regular row, inflated from the item's layout or the default
 * one. Regular rows are filled either by the item's own clickListener or through a
 * MenuItemViewHolder, then get click handlers, an enabled state and an accessibility label.
 */
package app.menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.accessibility.AccessibilityLabels;
import display.DisplayUtils;

import com.evsanor.gazette.android.R;

import java.util.List;

public class MenuAdapter extends BaseAdapter {

    /**
     * Used for every inflation and colour lookup, so all rows share the day/night theme.
     */
    public final ContextThemeWrapper themedContext;

    /**
     * Public so callers can swap header and row layouts before views are built; an item's own
     * layoutId still overrides itemLayoutId.
     */
    public int headerLayoutId = R.layout.menu_list_item_header_light;

    public int itemLayoutId = R.layout.menu_list_item_light;

    public List<? extends MenuItem2> items;

    public MenuAdapter(Context context, List<MenuItem2> items) {
        this(context, items, R.style.Theme_Pressreader_Base_DayNight);
    }

    /**
     * Rows are inflated against this wrapped context, not the caller's theme.
     */
    public MenuAdapter(Context context, List<MenuItem2> items, int theme) {
        this.themedContext = new ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight);
        this.items = items;
    }

    @Override
    public final int getCount() {
        List<? extends MenuItem2> items = this.items;
        // A null list counts as empty, so getView is never asked for a row.
        return items != null ? items.size() : 0;
    }

    @Override
    public final MenuItem2 getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int i) {
        // Every row reports id 0, so rows have no stable ids.
        return 0;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem2 item = getItem(position);

        if (convertView != null) {
            convertView.setContentDescription(null);
        }

        // Header rows never reuse convertView; a null title hides the text, and position 0 hides
        // the divider so the first header has no line above it.
        if (item.type == 1) {
            LayoutInflater inflater = LayoutInflater.from(themedContext);
            convertView = inflater.inflate(headerLayoutId, parent, false);
            TextView title = (TextView) convertView.findViewById(com.comscore.R.id.title);
            if (title != null) {
                if (item.title == null) {
                    title.setVisibility(View.GONE);
                } else {
                    title.setText(item.title);
                    title.setVisibility(View.VISIBLE);
                }
            }
            View divider = convertView.findViewById(R.id.divider);
            if (divider != null) {
                divider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            }
            return convertView;
        } else if (item.type == 2) {
            // A fresh 4dp bar every time; with density 2.0 the height is 8 px, and the cast
            // truncates, so 1.5 gives 6.
            convertView = new LinearLayout(themedContext);
            int height = (int) (4 * DisplayUtils.density);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            convertView.setBackgroundColor(ContextCompat.getColor(themedContext, R.color.colorDivider));
            return convertView;
        }

        int layoutId = item.layoutId != 0 ? item.layoutId : itemLayoutId;
        // Each inflated view is tagged with its layout id, so a recycled view is reused only when
        // it came from the same layout.
        if (convertView == null || convertView.getId() != layoutId) {
            ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(themedContext, R.style.Theme_Pressreader_Base_DayNight);
            LayoutInflater inflater = LayoutInflater.from(contextThemeWrapper);
            convertView = inflater.inflate(layoutId, parent, false);
            convertView.setId(layoutId);
        }

        // With no positive background the recycled view keeps whatever background it had before.
        if (item.backgroundRes > 0) {
            convertView.setBackgroundResource(item.backgroundRes);
        }
        convertView.setActivated(item.activated);

        // Bookmark rows show the subtitle view only when the subtitle is non-empty.
        if (items.get(position) instanceof BookmarkMenuItem) {
            BookmarkMenuItem extraItem = (BookmarkMenuItem) items.get(position);
            TextView subTitle = (TextView) convertView.findViewById(R.id.subtitle);
            if (subTitle != null) {
                if (TextUtils.isEmpty(extraItem.getSubTitle())) {
                    subTitle.setVisibility(View.GONE);
                } else {
                    subTitle.setVisibility(View.VISIBLE);
                }

                subTitle.setText(extraItem.getSubTitle());
            }
        }

        // A custom listener binds the view itself, and the holder-based binding below is skipped.
        if (item.clickListener != null) {
            item.clickListener.onViewClick(convertView);
        } else {
            final MenuItemViewHolder viewHolder = new MenuItemViewHolder(convertView);
            if (viewHolder.image != null) {
                viewHolder.image.setImageResource(item.iconId);
                // The tint applies only to enabled items; disabled items get the overlay colour
                // and untinted enabled ones get colorOnSecondary.
                if (item.tint != 0 && item.enabled) {
                    viewHolder.image.setColorFilter(ContextCompat.getColor(themedContext, item.tint));
                } else {
                    int color = item.enabled ? R.color.colorOnSecondary : R.color.colorOverlays;
                    viewHolder.image.setColorFilter(ContextCompat.getColor(themedContext, color));
                }
            }
            if (viewHolder.title != null) {
                viewHolder.title.setText(item.title);
                int color = item.enabled ? R.color.colorOnSecondary : R.color.colorOverlays;
                viewHolder.title.setTextColor(ContextCompat.getColor(themedContext, color));
            }
            if (viewHolder.count != null) {
                viewHolder.count.setText(item.subtitle);
                viewHolder.count.setVisibility(TextUtils.isEmpty(item.subtitle) ? View.GONE : View.VISIBLE);
            }
            if (viewHolder.imageRight != null) {
                // The right image is always cleared and its container hidden, so a recycled view
                // never shows a stale icon.
                viewHolder.imageRight.setImageResource(0);
                viewHolder.imageRightParent.setVisibility(View.GONE);
            }
        }

        // Cleared first because recycled views keep their old listener; when both listeners exist,
        // the action wins because it is set last.
        convertView.setOnClickListener(null);
        if (item.indexListener != null) {
            convertView.setOnClickListener(new MenuItemIndexClickListener(item, position));
        }

        if (item.action != null) {
            convertView.setOnClickListener(new MenuItemActionClickListener(item));
        }

        convertView.setEnabled(item.enabled);

        // The label falls back to the title; with neither, the description stays null.
        String contentLabel = !TextUtils.isEmpty(item.contentDescription) ? item.contentDescription : item.title;
        convertView.setContentDescription(!TextUtils.isEmpty(contentLabel) ? AccessibilityLabels.forElement("Popup", contentLabel) : null);

        return convertView;
    }
}
