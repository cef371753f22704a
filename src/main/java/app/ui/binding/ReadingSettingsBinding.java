/*
 * View binding for the reading settings section, holding a root LinearLayout, a container, a
 * divider, five settings items and a footer text. MainSettingsBinding builds it through bind from
 * the readingSection include.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class ReadingSettingsBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final View divider;

    @NonNull
    public final SettingsItemView fifthItem;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final SettingsItemView fourthItem;

    @NonNull
    public final SettingsItemView secondItem;

    @NonNull
    public final SettingsItemView thirdItem;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SettingsItemView firstItem;

    /**
     * Order is root, container, divider, items first to fifth, then footer, matching the argument
     * order in bind.
     */
    public ReadingSettingsBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull View view, @NonNull SettingsItemView settingsItemView, @NonNull SettingsItemView settingsItemView2, @NonNull SettingsItemView settingsItemView3, @NonNull SettingsItemView settingsItemView4, @NonNull SettingsItemView settingsItemView5, @NonNull TextView textView) {
        this.root = linearLayout;
        this.container = linearLayout2;
        this.divider = view;
        this.firstItem = settingsItemView;
        this.secondItem = settingsItemView2;
        this.thirdItem = settingsItemView3;
        this.fourthItem = settingsItemView4;
        this.fifthItem = settingsItemView5;
        this.footerText = textView;
    }

    @NonNull
    public static ReadingSettingsBinding bind(@NonNull View v) {
        // Casting v to LinearLayout throws if the section's root is another type; a missing id
        // yields null rather than an exception at this point.
        return new ReadingSettingsBinding((LinearLayout) v, v.findViewById(R.id.container), v.findViewById(R.id.divider), v.findViewById(R.id.firstItem), v.findViewById(R.id.secondItem), v.findViewById(R.id.thirdItem), v.findViewById(R.id.fourthItem), v.findViewById(R.id.fifthItem), v.findViewById(R.id.footerText));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same object that bind received as v.
        return this.root;
    }
}
