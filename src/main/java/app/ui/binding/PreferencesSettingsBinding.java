/*
 * View binding for a preferences section with eleven settings items between a container and a
 * footer text. bind resolves them all once from an inflated LinearLayout so the screen can
 * configure each item through a field. MainSettingsBinding stores the result in its accountSection
 * field, bound from the accountSection include.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class PreferencesSettingsBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final SettingsItemView fourthItem;

    @NonNull
    public final SettingsItemView ninthItem;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SettingsItemView secondItem;

    @NonNull
    public final SettingsItemView seventhItem;

    @NonNull
    public final SettingsItemView sixthItem;

    @NonNull
    public final SettingsItemView thirdItem;

    @NonNull
    public final SettingsItemView tenthItem;

    @NonNull
    public final SettingsItemView eighthItem;

    @NonNull
    public final SettingsItemView eleventhItem;

    @NonNull
    public final SettingsItemView fifthItem;

    @NonNull
    public final SettingsItemView firstItem;

    /**
     * Fourteen positional arguments: root, container, items first to eleventh in order, then
     * footer text. Unlike the about, notification, privacy and reading sections, there is no
     * divider here.
     */
    public PreferencesSettingsBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull SettingsItemView settingsItemView, @NonNull SettingsItemView settingsItemView2, @NonNull SettingsItemView settingsItemView3, @NonNull SettingsItemView settingsItemView4, @NonNull SettingsItemView settingsItemView5, @NonNull SettingsItemView settingsItemView6, @NonNull SettingsItemView settingsItemView7, @NonNull SettingsItemView settingsItemView8, @NonNull SettingsItemView settingsItemView9, @NonNull SettingsItemView settingsItemView10, @NonNull SettingsItemView settingsItemView11, @NonNull TextView textView) {
        this.root = linearLayout;
        this.container = linearLayout2;
        this.firstItem = settingsItemView;
        this.secondItem = settingsItemView2;
        this.thirdItem = settingsItemView3;
        this.fourthItem = settingsItemView4;
        this.fifthItem = settingsItemView5;
        this.sixthItem = settingsItemView6;
        this.seventhItem = settingsItemView7;
        this.eighthItem = settingsItemView8;
        this.ninthItem = settingsItemView9;
        this.tenthItem = settingsItemView10;
        this.eleventhItem = settingsItemView11;
        this.footerText = textView;
    }

    @NonNull
    public static PreferencesSettingsBinding bind(@NonNull View v) {
        // The argument list must stay aligned with the constructor, so adding an item means a new
        // id, field, parameter and lookup here. The cast throws unless v is a LinearLayout, and
        // each id resolves to its first matching descendant.
        return new PreferencesSettingsBinding((LinearLayout) v, v.findViewById(R.id.container), v.findViewById(R.id.firstItem), v.findViewById(R.id.secondItem), v.findViewById(R.id.thirdItem), v.findViewById(R.id.fourthItem), v.findViewById(R.id.fifthItem), v.findViewById(R.id.sixthItem), v.findViewById(R.id.seventhItem), v.findViewById(R.id.eighthItem), v.findViewById(R.id.ninthItem), v.findViewById(R.id.tenthItem), v.findViewById(R.id.eleventhItem), v.findViewById(R.id.footerText));
    }

    @Override
    @NonNull
    public View getRoot() {
        // Returns the same LinearLayout that bind received.
        return this.root;
    }
}
