/*
 * View binding for the account settings section. bind resolves a root LinearLayout, a container,
 * six settings items and a footer text from an already inflated view, and getRoot hands back that
 * root. MainSettingsBinding binds it from the generalSection include.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;

import com.evsanor.pressreader.android.settings.ui.view.SettingsItemView;

public final class AccountSettingsBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView footerText;

    @NonNull
    public final SettingsItemView fourthItem;

    @NonNull
    public final SettingsItemView secondItem;

    @NonNull
    public final SettingsItemView sixthItem;

    @NonNull
    public final SettingsItemView thirdItem;

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final SettingsItemView fifthItem;

    @NonNull
    public final SettingsItemView firstItem;

    /**
     * Arguments are positional: root, container, then the items first to sixth, then footer text;
     * swapping two items compiles but binds the wrong views.
     */
    public AccountSettingsBinding(@NonNull LinearLayout linearLayout, @NonNull LinearLayout linearLayout2, @NonNull SettingsItemView settingsItemView, @NonNull SettingsItemView settingsItemView2, @NonNull SettingsItemView settingsItemView3, @NonNull SettingsItemView settingsItemView4, @NonNull SettingsItemView settingsItemView5, @NonNull SettingsItemView settingsItemView6, @NonNull TextView textView) {
        this.root = linearLayout;
        this.container = linearLayout2;
        this.firstItem = settingsItemView;
        this.secondItem = settingsItemView2;
        this.thirdItem = settingsItemView3;
        this.fourthItem = settingsItemView4;
        this.fifthItem = settingsItemView5;
        this.sixthItem = settingsItemView6;
        this.footerText = textView;
    }

    @NonNull
    public static AccountSettingsBinding bind(@NonNull View v) {
        // Each id takes the first matching view in v's subtree, and the cast throws unless v is a
        // LinearLayout.
        return new AccountSettingsBinding((LinearLayout) v, v.findViewById(R.id.container), v.findViewById(R.id.firstItem), v.findViewById(R.id.secondItem), v.findViewById(R.id.thirdItem), v.findViewById(R.id.fourthItem), v.findViewById(R.id.fifthItem), v.findViewById(R.id.sixthItem), v.findViewById(R.id.footerText));
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
