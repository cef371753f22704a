/*
 * View binding for an about-settings section: a root LinearLayout, an inner container, a divider,
 * one settings item and a footer text. bind looks each view up once, so callers avoid repeated
 * findViewById calls.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class AboutSettingsBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final SettingsItemView firstItem;

    @NonNull
    public final LinearLayout root;

    public AboutSettingsBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull View view, @NonNull SettingsItemView settingsItemView, @NonNull TextView textView) {
        this.root = linearLayout;
        this.container = linearLayout2;
        this.divider = view;
        this.firstItem = settingsItemView;
        this.footerText = textView;
    }

    @NonNull
    public static AboutSettingsBinding bind(@NonNull View v) {
        // The root must be a LinearLayout or the cast throws; a missing id makes findViewById
        // return null rather than fail here.
        return new AboutSettingsBinding((LinearLayout) v, v.findViewById(R.id.container), v.findViewById(R.id.divider), v.findViewById(R.id.firstItem), v.findViewById(R.id.footerText));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
