/*
 * View binding for a filter dialog laid out in a ConstraintLayout, with two checkboxes, title and
 * subtitle texts, an inner content layout, a footer layout and a toolbar. It only stores the
 * references handed to its constructor and exposes the root through getRoot.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class FilterDialogBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final AppCompatCheckBox firstCheckBox;

    @NonNull
    public final LinearLayoutCompat footerLayout;

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final AppCompatCheckBox secondCheckBox;

    @NonNull
    public final AppCompatTextView subtitleText;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Order is root, first and second checkbox, title, content layout, subtitle, footer, toolbar.
     * The content layout sits between the two texts, so argument positions do not follow the field
     * declaration order.
     */
    public FilterDialogBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppCompatCheckBox appCompatCheckBox, @NonNull AppCompatCheckBox appCompatCheckBox2, @NonNull AppCompatTextView appCompatTextView, @NonNull ConstraintLayout constraintLayout2, @NonNull AppCompatTextView appCompatTextView2, @NonNull LinearLayoutCompat linearLayoutCompat, @NonNull Toolbar toolbar) {
        this.root = constraintLayout;
        this.firstCheckBox = appCompatCheckBox;
        this.secondCheckBox = appCompatCheckBox2;
        this.titleText = appCompatTextView;
        this.contentLayout = constraintLayout2;
        this.subtitleText = appCompatTextView2;
        this.footerLayout = linearLayoutCompat;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
