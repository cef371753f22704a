/*
 * Shows a list of tags as text views that flow left to right and wrap onto a limited number of
 * lines. The setters only store values and request layout; onMeasure does the real work. It reuses
 * the current children in order or takes views from the recycle pool, gives each view its tag text
 * with an optional clickable span, measures it and breaks lines. It stops at the line limit and
 * stores each view's measured size in its layout params. onLayout then places the children from
 * those params, and children left unused by a measure pass are detached into the pool for the next
 * pass.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.listeners.StyleableAttrs;

import androidx.core.content.ContextCompat;


import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.newspaperview.ClickDispatchRunnable;

import java.util.ArrayList;
import java.util.List;

import app.article5.Tag;

import app.reader.ColorClickableSpan;

import strings.ResourceKeys;

public class TagsPanel extends ViewGroup {

    // Layout and appearance
    public int lineCount = 1;
    /**
     * Caps how many tags are considered; 0 means every tag in the list.
     */
    public int maxTagCount = 0;
    public int verticalSpacing;
    public int horizontalSpacing;
    public int tagPaddingTop;
    public int tagPaddingBottom;
    /**
     * Template for tag backgrounds; each new tag view gets its own mutated copy, so a state change
     * on one tag does not show on the others.
     */
    public Drawable tagBackground;
    public boolean showPrefix;
    public Typeface fontStyle;

    // Data
    public List<Tag> tags;

    // Runtime state
    public float explicitTextSize;
    /**
     * When null, getTextColor falls back to the tags_panel_text_color resource.
     */
    public ColorStateList explicitTextColor;

    /**
     * Holds views detached by onMeasure; getUnusedTextView hands them out again, oldest first.
     */
    public ArrayList recycledTextViews = new ArrayList<>();

    public OnTagClickListener listener;

    public TagsPanel(Context context) {
        super(context);
    }

    public TagsPanel(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Attributes are read by index into StyleableAttrs.tagAttrs, and each default is the
        // field's current value, so a missing attribute keeps it; showPrefix alone defaults to
        // true.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.tagAttrs);
        verticalSpacing = array.getDimensionPixelOffset(7, verticalSpacing);
        horizontalSpacing = array.getDimensionPixelOffset(0, horizontalSpacing);
        tagPaddingTop = array.getDimensionPixelOffset(6, tagPaddingTop);
        tagPaddingBottom = array.getDimensionPixelOffset(5, tagPaddingBottom);
        lineCount = array.getInteger(1, lineCount);
        maxTagCount = array.getInteger(2, maxTagCount);
        showPrefix = array.getBoolean(3, true);
        // Stays null when the attribute is absent, which also keeps span underlines on, see
        // TagClickableSpan.
        tagBackground = array.getDrawable(4);

        array.recycle();
    }

    /**
     * For example, 5 tags with maxTagCount 3 gives 3, maxTagCount 0 gives 5, and a null list gives
     * 0.
     */
    private int getRenderTagCount() {
        if (tags != null) {
            int maxTagCount = this.maxTagCount;
            int total = tags.size();
            return maxTagCount != 0 ? Math.min(maxTagCount, total) : total;
        }
        return 0;
    }

    public List<Tag> getTags() {
        return this.tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
        requestLayout();
    }

    /**
     * Creates a new single-color list from the resource on every call when no explicit color is
     * set.
     */
    private ColorStateList getTextColor() {
        ColorStateList explicit = explicitTextColor;
        if (explicit == null) {
            explicit = ColorStateList.valueOf(
                    ContextCompat.getColor(getContext(), R.color.tags_panel_text_color));
        }
        return explicit;
    }

    /**
     * Text size changes only when an explicit size above 0 is set, otherwise the view keeps its
     * size (14 sp for new views). The view gets only the default color, while spans receive the
     * full color list.
     */
    public final void applyTextStyle(TextView tagView) {
        if (this.explicitTextSize > 0) {
            tagView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.explicitTextSize);
        }
        tagView.setTextColor(getTextColor().getDefaultColor());
        tagView.setTypeface(this.fontStyle);
    }

    /**
     * Recycled views keep their earlier padding, background and ellipsizing and only get the
     * current text style again.
     */
    public TextView getUnusedTextView() {
        TextView textView;
        if (this.recycledTextViews.size() > 0) {
            textView = (TextView) this.recycledTextViews.remove(0);
        } else {
            textView = new TextView(getContext());
            // The hyphenation setter exists only from API 23, hence the version check.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) textView.setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NONE);
            textView.setPadding(0, tagPaddingTop, 0, tagPaddingBottom);
            textView.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setTypeface(fontStyle);
            textView.setTextColor(getTextColor().getDefaultColor());
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setHighlightColor(Color.TRANSPARENT);
            if (tagBackground != null) {
                // Copying through the constant state and mutating gives this view a drawable whose
                // state is not shared with the template.
                textView.setBackground(tagBackground.getConstantState().newDrawable().mutate());
            }
        }

        applyTextStyle(textView);
        return textView;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int width = r - l - getPaddingRight();
        int top = getPaddingTop();
        int left = paddingLeft;
        int lineHeight = 0;
        int lineIndex = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            final int viewWidth = view.getLayoutParams().width;
            final int viewHeight = view.getLayoutParams().height;

            lineHeight = Math.max(lineHeight, viewHeight);

            if (left + viewWidth > width) {
                lineIndex++;
                if (lineIndex >= lineCount) {
                    return;
                }

                // The next line begins below the tallest child seen so far plus the vertical
                // spacing.
                top = lineHeight + verticalSpacing + top;
                left = paddingLeft;
                lineHeight = 0;
            }

            view.layout(left, top, left + viewWidth, viewHeight + top);

            left += viewWidth + horizontalSpacing;
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        TextView[] childViews = new TextView[childCount];
        for (int i = 0; i < getChildCount(); i++) {
            childViews[i] = (TextView) getChildAt(i);
        }

        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        int desiredWidth = specWidth - getPaddingLeft() - getPaddingRight();
        int desiredHeight = 0;
        int tagsCount = getRenderTagCount();

        int availableWidthMax = desiredWidth;

        // With no room or no tags, the loop is skipped; height stays 0 and the width comes out as
        // just the horizontal padding.
        if (desiredWidth > 0 && tagsCount > 0) {
            int currentLineNumber = 0;
            int currentReffereceViewIndex = 0;
            int currentLineAvailableWidth = desiredWidth;

            int currentLineHeight = 0;

            for (int i = 0; i < tagsCount; i++) {
                Tag tag = tags.get(i);

                TextView tagView;
                // Existing children are reused in order; clearing the slot keeps the view out of
                // the final recycling loop.
                if (currentReffereceViewIndex < childCount) {
                    tagView = childViews[currentReffereceViewIndex];
                    childViews[currentReffereceViewIndex] = null;
                    currentReffereceViewIndex++;

                    applyTextStyle(tagView);
                } else {
                    tagView = getUnusedTextView();
                    // Adding with preventRequestLayout set to true keeps this insert from
                    // scheduling another layout pass while measuring.
                    addViewInLayout(tagView, -1, generateDefaultLayoutParams(), true);
                }

                boolean isFirstTag = i == 0;
                String tagText;
                // Every tag after the first gets the prefix form when showPrefix is set.
                boolean showPrefixLabel = showPrefix && !isFirstTag;
                if (showPrefixLabel) {
                    tagText = ResourceKeys.concat("", tag.getName());
                } else {
                    tagText = tag.getName();
                }

                CharSequence text = tagView.getText();
                // If the text is unchanged, only the span color is refreshed, leaving the span,
                // its click action and the layout params as they are.
                if (text != null && tagText.equals(text.toString())) {
                    if (text instanceof Spanned) {
                        Spanned spanned = (Spanned) text;
                        TagClickableSpan[] spans = spanned.getSpans(0, spanned.length(),
                                TagClickableSpan.class);
                        if (spans.length > 0) {
                            spans[0].setColorStateList(getTextColor());
                        }
                    }
                } else {
                    CharSequence reformattedText;
                    // Spans and the link movement method are used only while the panel is
                    // clickable; otherwise plain text is set.
                    if (isClickable()) {
                        TagClickableSpan span = null;
                        // An existing span is taken from the old text only when that text is a
                        // SpannableString, so its object is reused instead of allocating a new
                        // one.
                        if (text instanceof SpannableString) {
                            SpannableString spanned = (SpannableString) text;
                            TagClickableSpan[] spans = spanned.getSpans(0, spanned.length(),
                                    TagClickableSpan.class);
                            if (spans.length > 0) {
                                span = spans[0];
                            }
                        }

                        if (span == null) {
                            span = new TagClickableSpan();
                        }

                        span.setColorStateList(getTextColor());
                        span.action = new ClickDispatchRunnable(this, tag, 1);

                        SpannableStringBuilder ssb = new SpannableStringBuilder(tagText);
                        // With the prefix shown the span starts at offset 3, so the first three
                        // characters are not clickable; otherwise it covers the whole text.
                        int spanPosition = showPrefixLabel ? 3 : 0;
                        ssb.setSpan(span, spanPosition, ssb.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                        reformattedText = ssb;
                    } else {
                        reformattedText = tagText;
                    }

                    tagView.setText(reformattedText);
                    // LinkMovementMethod is what routes touches on the text to the span's onClick.
                    tagView.setMovementMethod(isClickable() ? LinkMovementMethod.getInstance() : null);

                    ViewGroup.LayoutParams lp = tagView.getLayoutParams();
                    // An earlier pass stored a fixed width in the params, so it is reset to wrap
                    // content whenever the text changes.
                    if (lp.width != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        tagView.requestLayout();
                    }
                }

                // Each tag may take at most the padded content width, and its height is unbounded.
                int availableWidthSpec = MeasureSpec.makeMeasureSpec(desiredWidth, MeasureSpec.AT_MOST);
                int availableHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                tagView.measure(availableWidthSpec, availableHeightSpec);

                // Spacing is counted before every tag except the first, even at the start of a new
                // line. For example, with a width of 300, spacing of 8 and three 100-pixel tags,
                // 200 pixels remain after the first tag and 92 after the second. The third needs
                // 108, so it wraps and leaves 192 on line two.
                int tagSpaceWidth =
                        (isFirstTag ? 0 : horizontalSpacing) +
                                tagView.getMeasuredWidth();
                if (currentLineAvailableWidth < tagSpaceWidth) {
                    int nextLineNumber = currentLineNumber + 1;
                    // When the line limit is reached, the tag that did not fit is detached into
                    // the pool and all later tags are dropped.
                    if (nextLineNumber >= lineCount) {
                        recycledTextViews.add(tagView);
                        removeViewInLayout(tagView);
                        break;
                    }

                    desiredHeight += currentLineHeight;
                    currentLineHeight = 0;
                    currentLineNumber = nextLineNumber;
                    currentLineAvailableWidth = desiredWidth;
                }

                currentLineHeight = Math.max(currentLineHeight, tagView.getMeasuredHeight());
                // The exact measured size goes into the params because onLayout positions children
                // from them.
                tagView.setLayoutParams(
                        new LayoutParams(tagView.getMeasuredWidth(), tagView.getMeasuredHeight()));

                currentLineAvailableWidth -= tagSpaceWidth;
                // Keeps the smallest leftover width of any line. In the example above that is 92,
                // so with 10 pixels of padding per side the measured width is 320 - 92 = 228, the
                // widest line plus the padding.
                availableWidthMax = Math.min(availableWidthMax, currentLineAvailableWidth);
            }

            // Adds one vertical spacing between each pair of lines and the height of the last
            // line.
            desiredHeight += (verticalSpacing * currentLineNumber) + currentLineHeight;
            desiredHeight += getPaddingTop() + getPaddingBottom();
        }

        setMeasuredDimension(specWidth - availableWidthMax, desiredHeight);

        // Children that this pass did not use are detached and pooled, so the child count matches
        // the tags shown.
        for (int i = 0; i < childCount; i++) {
            TextView textView = childViews[i];
            if (textView != null) {
                recycledTextViews.add(textView);
                removeViewInLayout(textView);
            }
        }
    }

    public void setExplicitTextSize(float size) {
        // Like the other setters, it requests layout only on a real change.
        if (explicitTextSize != size) {
            explicitTextSize = size;
            requestLayout();
        }
    }

    public void setExplicitTextColor(ColorStateList color) {
        // A null color always requests layout, even when it was already null.
        if (color == null || !color.equals(explicitTextColor)) {
            explicitTextColor = color;
            requestLayout();
        }
    }

    public void setFontStyle(Typeface fontStyle) {
        if (this.fontStyle != fontStyle) {
            this.fontStyle = fontStyle;
            requestLayout();
        }
    }

    public void setListener(OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setLineCount(int lineCount) {
        if (this.lineCount != lineCount) {
            this.lineCount = lineCount;
            requestLayout();
        }
    }

    public void setMaxTagCount(int maxTagCount) {
        if (this.maxTagCount != maxTagCount) {
            this.maxTagCount = maxTagCount;
            requestLayout();
        }
    }

    /**
     * Runs the action set in onMeasure when clicked. When a tag background is set, the underline
     * drawn by the parent span is turned off.
     */
    public final class TagClickableSpan extends ColorClickableSpan {
        public Runnable action;

        @Override
        public final void onClick(@NonNull View widget) {
            Runnable action = this.action;
            if (action != null) {
                action.run();
            }
        }

        @Override
        public final void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            if (tagBackground != null) {
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Callback type for the listener stored by setListener.
     */
    public interface OnTagClickListener {
        void onTagClick(Tag tag);
    }
}
