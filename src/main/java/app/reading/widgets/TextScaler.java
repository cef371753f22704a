/*
 * Sizes and styles article TextViews from one shared text scale. Each apply method adds a
 * role-specific offset in sp to getScaledSize, the stored scale count times the configured
 * scaleStep, and several switch to a custom font when the configuration enables custom fonts.
 * increaseScale and decreaseScale move the stored count by one, write it under
 * "text_view_scale_native" and post a ScaleChangedEvent on the event bus; every apply method skips
 * a null view.
 */
package app.reading.widgets;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.evsanor.gazette.android.R;

import app.config2.AppPreferences;

import app.di2.AppComponent2;

import app.rx2.EventBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextScaler {
    /**
     * Read once when the class loads, so AppComponent2 must be initialised before TextScaler is
     * first used, and a later change to the configured base size is not picked up.
     */
    public static final int baseSize = AppComponent2.getInstance().getAppConfiguration().textConfig.baseSize;
    @NotNull
    public static final TextScaler INSTANCE = new TextScaler();

    public final boolean useCustomFonts() {
        return AppComponent2.getInstance().getAppConfiguration().fontConfig.customFonts;
    }

    public final int getScaledSize() {
        int mTextViewScale;
        AppPreferences ap = AppComponent2.getInstance().getTokenProvider();
        mTextViewScale = ap.getTextViewScale();
        // For example a stored scale of 2 with a scaleStep of 2 gives 4, so an article headline
        // becomes 30sp; a negative scale shrinks every role by the same amount.
        return mTextViewScale * AppComponent2.getInstance().getAppConfiguration().textConfig.scaleStep;
    }

    public final void decreaseScale() {
        AppPreferences ap = AppComponent2.getInstance().getTokenProvider();
        int mTextViewScale = ap.getTextViewScale();
        // At -3 nothing is written or posted, so repeated taps at the limit are silent; apply
        // updates the in-memory preferences at once and saves to disk asynchronously.
        if (mTextViewScale > -3) {
            mTextViewScale--;
            ap.getPreferences().edit().putInt("text_view_scale_native", mTextViewScale).apply();
            EventBus.instance.post(new TextScaler.ScaleChangedEvent());
        }

    }

    public final void increaseScale() {
        AppPreferences ap = AppComponent2.getInstance().getTokenProvider();
        int mTextViewScale = ap.getTextViewScale();
        // Mirror of decreaseScale with an upper limit of 3, so stepping from inside -3..3 never
        // leaves that range.
        if (mTextViewScale < +3) {
            mTextViewScale++;
            ap.getPreferences().edit().putInt("text_view_scale_native", mTextViewScale).apply();
            EventBus.instance.post(new TextScaler.ScaleChangedEvent());
        }

    }

    public final void applyArticleStyle(@Nullable TextView headline, @Nullable TextView subhead, @Nullable  TextView body ) {
        if (headline != null) {
            headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getScaledSize() + 26));
            if (this.useCustomFonts()) {
                headline.setTypeface(ResourcesCompat.getFont(headline.getContext(), R.font.headline_font));
            } else {
                headline.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }

        if (subhead != null) {
            // Without custom fonts the subhead keeps whatever typeface it already had; only its
            // size and line spacing change.
            subhead.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getScaledSize() + 18));
            if (this.useCustomFonts()) {
                subhead.setTypeface(ResourcesCompat.getFont(subhead.getContext(), R.font.sub_headline_font));
            }

            subhead.setLineSpacing(0.0F, 1.2F);
        }
        // The body is styled even when headline or subhead are null.
        applyBodyStyle(body);
    }

    public final void applyLeadStyle(@Nullable TextView headline) {
        if (headline != null) {
            headline.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getScaledSize() + 32));
            if (this.useCustomFonts()) {
                headline.setTypeface(ResourcesCompat.getFont(headline.getContext(), R.font.headline_font));
            } else {
                headline.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public final void applyBodyStyle(@Nullable TextView view) {
        if (view != null) {
            int scaled = this.getScaledSize();
            // Body size uses the configured baseSize rather than a fixed offset; with custom fonts
            // off it switches to Merriweather unless legacyBodyFont is set, in which case the
            // existing typeface stays.
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(scaled + baseSize));
            if (this.useCustomFonts()) {
                view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.body_font));
            } else if (!AppComponent2.getInstance().getAppConfiguration().layoutConfig.legacyBodyFont) {
                view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.merriweather));
            }

            view.setLineSpacing(0.0F, 1.3F);
        }

    }

    /**
     * The baseSize parameter shadows the static field, so callers choose the offset, such as 16
     * from applyDefaultSerif.
     */
    public final void applySerifStyle(@Nullable TextView view, int baseSize) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getScaledSize() + baseSize));
            view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.merriweather));
        }

    }

    public static void applyDefaultSerif(@Nullable TextView view) {
        INSTANCE.applySerifStyle(view, 16);
    }

    public final void applySubtitleStyle(@Nullable TextView view) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getScaledSize() + 18));
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }

    }

    public final void applyCompactStyle(@Nullable TextView view) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getScaledSize() + 14));
            view.setLineSpacing(0.0F, 1.1F);
        }

    }

    public final void applyBoldStyle(@Nullable TextView view) {
        if (view != null) {
            int scaled = this.getScaledSize();
            // A null typeface with BOLD gives the bold style of the default family.
            view.setTypeface((Typeface)null, Typeface.BOLD);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(scaled + 22));
            view.setLineSpacing(0.0F, 1.2F);
        }

    }

    public final void applyBylineStyle(@Nullable TextView view) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(this.getScaledSize() + 14));
            if (this.useCustomFonts()) {
                view.setTypeface(ResourcesCompat.getFont(view.getContext(), R.font.byline_font));
            }
        }

    }

    /**
     * Static, so it reads the scale through INSTANCE; unlike the other headline styles it never
     * uses the custom headline font.
     */
    public static void applyHeadlineStyle(@Nullable TextView view) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float)(INSTANCE.getScaledSize() + 20));
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }

    }

    private TextScaler() {
    }

    public static final class ScaleChangedEvent {
    }
}
