/*
 * Holds the views of a checkable list item: a checkbox, a container, and title and subtitle texts,
 * under a root typed as a plain View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public final class CheckableItemBinding implements androidx.viewbinding.ViewBinding {

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final View root;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    /**
     * There is no bind or inflate here, so whoever constructs it must supply the already located
     * views in this order.
     */
    public CheckableItemBinding(@NonNull View view, @NonNull CheckBox checkBox, @NonNull LinearLayout linearLayout, @NonNull TextView textView, @NonNull TextView textView2) {
        this.root = view;
        this.checkBox = checkBox;
        this.container = linearLayout;
        this.titleText = textView;
        this.subtitleText = textView2;
    }

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }
}
