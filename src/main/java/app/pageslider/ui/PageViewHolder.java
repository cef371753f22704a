/*
 * View holder for one spread: two page views, left, right and merged section titles, and optional
 * section markers and dividers, all looked up by id. bindPageLabel decides whether a page's
 * section label is shown. bindTitle sets that label's text, with alignment and truncation suited
 * to the layout's reading direction.
 */
package app.pageslider.ui;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.article5.Page;
import display.DisplayUtils;
import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.pageslider.PageSliderPageView;

public class PageViewHolder extends RecyclerView.ViewHolder {
    public final TextView doubleTitleView;
    public final TextView rightTitleView;
    public final TextView titleView;
    public View leftSection, rightSection, leftDivider, rightDivider;

    public PageSliderPageView leftPageView;
    public PageSliderPageView rightPageView;

    public PageSlot item;

    public PageViewHolder(View v) {
        super(v);
        titleView = (TextView) itemView.findViewById(R.id.txt_section);
        rightTitleView = (TextView) itemView.findViewById(R.id.txt_section_right);
        doubleTitleView = (TextView) itemView.findViewById(R.id.txt_section_double);

        leftPageView = (PageSliderPageView) itemView.findViewById(R.id.page_slider_page_view);
        rightPageView = (PageSliderPageView) itemView.findViewById(R.id.page_view_right);

        leftSection = itemView.findViewById(R.id.section_left);
        rightSection = itemView.findViewById(R.id.section_right);
        leftDivider = itemView.findViewById(R.id.divider_left);
        rightDivider = itemView.findViewById(R.id.divider_right);
    }

    public void bindPageLabel(Page p, TextView v) {
        // A label appears only in horizontal layout, for a non-null page whose section name is not
        // just its page number; page 7 with section "7" shows nothing. It is visible only when the
        // neighbour before it in reading order is missing or in another section. That neighbour is
        // the previous page left-to-right and the next page right-to-left.
        if (DisplayUtils.isHorizontalLayout() && p != null && !String.valueOf(p.number).equals(p.sectionName)) {
            bindTitle(p, v);

            // only the first page of a section shows its label
            Page neighbour = p.layout.isRightToLeft() ? p.getNextPage() : p.getPreviousPage();
            if (neighbour != null && neighbour.sectionName.equals(p.sectionName)) {
                v.setVisibility(View.INVISIBLE);
            } else {
                v.setVisibility(View.VISIBLE);
            }
        } else {
            v.setVisibility(View.INVISIBLE);
        }
    }

    public static void bindTitle(Page p, TextView v) {
        // Right-to-left layouts align right and truncate at the start. If the section name holds
        // any right-to-left character, truncation moves to the end. Left-to-right layouts keep
        // default gravity and end truncation.
        TextUtils.TruncateAt ellipsize = p.layout.isRightToLeft() ? TextUtils.TruncateAt.START : TextUtils.TruncateAt.END;
        int gravity = p.layout.isRightToLeft() ? Gravity.RIGHT : Gravity.NO_GRAVITY;
        boolean hasRtl = false;

        CharSequence txt = p.sectionName;
        if (p.layout.isRightToLeft()) {
            // The scan stops at the first right-to-left character, and only the four right-to-left
            // directionality classes count.
            for (int i = 0; i < txt.length(); i++) {
                byte directionality = Character.getDirectionality(txt.charAt(i));

                if (directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                        || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC
                        || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_EMBEDDING
                        || directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT_OVERRIDE) {
                    hasRtl = true;
                    ellipsize = TextUtils.TruncateAt.END;
                }
                if (hasRtl) {
                    break;
                }
            }
        }

        if (v.getGravity() != gravity) {
            v.setGravity(gravity);
        }
        if (!ellipsize.equals(v.getEllipsize())) {
            v.setEllipsize(ellipsize);
        }
        v.setText(txt);
    }
}
