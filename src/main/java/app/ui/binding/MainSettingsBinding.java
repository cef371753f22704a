/*
 * Inflates the main settings screen and binds its six included sections, each through that
 * section's own bind, into one object whose root is the screen's ConstraintLayout. Callers reach a
 * section's items through the matching field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evsanor.gazette.android.R;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class MainSettingsBinding implements androidx.viewbinding.ViewBinding {

    /**
     * accountSection holds the preferences binding, bound from R.id.accountSection.
     */
    @NonNull
    public final PreferencesSettingsBinding accountSection;

    @NonNull
    public final AboutSettingsBinding aboutSection;

    /**
     * generalSection holds the account binding, bound from R.id.generalSection.
     */
    @NonNull
    public final AccountSettingsBinding generalSection;

    @NonNull
    public final NotificationSettingsBinding notificationsSection;

    @NonNull
    public final PrivacySettingsBinding privacySection;

    @NonNull
    public final ReadingSettingsBinding readingSection;

    @NonNull
    public final ConstraintLayout root;

    public MainSettingsBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AccountSettingsBinding accountSettingsBinding, @NonNull PreferencesSettingsBinding preferencesSettingsBinding, @NonNull NotificationSettingsBinding notificationSettingsBinding, @NonNull ReadingSettingsBinding readingSettingsBinding, @NonNull AboutSettingsBinding aboutSettingsBinding, @NonNull PrivacySettingsBinding privacySettingsBinding) {
        this.root = constraintLayout;
        this.generalSection = accountSettingsBinding;
        this.accountSection = preferencesSettingsBinding;
        this.notificationsSection = notificationSettingsBinding;
        this.readingSection = readingSettingsBinding;
        this.aboutSection = aboutSettingsBinding;
        this.privacySection = privacySettingsBinding;
    }

    @NonNull
    public static MainSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false and adding the view afterwards keeps the returned
        // view the inflated one, so the ConstraintLayout cast below works. When attachToParent is
        // true, parent must not be null.
        View v = inflater.inflate(R.layout.settings_main, parent, false);
        if (attachToParent) parent.addView(v);
        // Each section id must point at a LinearLayout root, since every section's bind casts it.
        return new MainSettingsBinding((ConstraintLayout) v, AccountSettingsBinding.bind(v.findViewById(R.id.generalSection)), PreferencesSettingsBinding.bind(v.findViewById(R.id.accountSection)), NotificationSettingsBinding.bind(v.findViewById(R.id.notificationsSection)), ReadingSettingsBinding.bind(v.findViewById(R.id.readingSection)), AboutSettingsBinding.bind(v.findViewById(R.id.aboutSection)), PrivacySettingsBinding.bind(v.findViewById(R.id.privacySection)));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
