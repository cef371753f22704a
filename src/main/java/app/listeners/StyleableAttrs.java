/*
 * Holds fixed arrays of attribute resource ids, grouped by the styled feature they configure, plus
 * a singleton instance. All arrays are built once in the static initializer and shared as public
 * constants. Within each array, the position of an id is set by the order written here.
 */
package app.listeners;

import com.evsanor.gazette.android.R;


public final class StyleableAttrs {

    public static final StyleableAttrs INSTANCE;
    public static final int[] borderAttrs;
    public static final int[] cornerAttrs;
    public static final int[] inlineAttrs;
    public static final int[] placeholderAttrs;
    public static final int[] showPlaceholderAttrs;
    public static final int[] tagAttrs;
    public static final int[] textAttrs;
    public static final int[] toolbarAttrs;

    static {
        INSTANCE = new StyleableAttrs();
        placeholderAttrs = new int[]{R.attr.placeholderDrawable};
        borderAttrs = new int[]{R.attr.borderDrawable, R.attr.desaturateOnPress, R.attr.maskDrawable};
        inlineAttrs = new int[]{R.attr.inline};
        textAttrs = new int[]{R.attr.need_change_visibility, R.attr.text};
        showPlaceholderAttrs = new int[]{R.attr.showPlaceholder};
        // This array mixes ids from the app's R class and from another package's R class; both are
        // plain ints in one array.
        cornerAttrs = new int[]{R.attr.borderColor, com.appsflyer.R.attr.borderWidth, com.appsflyer.R.attr.cornerRadius, R.attr.roundOnlyTop};
        // The toolbar set is the largest, covering colours, icons, focus and keyboard behaviour in
        // one array.
        toolbarAttrs = new int[]{R.attr.allowBackButtonForTablet, R.attr.alwaysFocused, R.attr.backIconSmall, R.attr.backgroundActiveColor, R.attr.backgroundColorValue, R.attr.backgroundDefaultColor, R.attr.backgroundHasTextColor, R.attr.backgroundViewColor, R.attr.forceIconsColor, R.attr.hideKeyboardOnClose, R.attr.hintActiveColor, R.attr.hintColor, R.attr.iconsColor, R.attr.smallMag, R.attr.stub, R.attr.textActiveColor, R.attr.textColor};
        tagAttrs = new int[]{R.attr.horizontalSpacing, R.attr.lineCount, R.attr.maxTagCount, R.attr.needShowDots, R.attr.tagBackground, R.attr.tagBottomPadding, R.attr.tagTopPadding, R.attr.verticalSpacing};
    }

}
