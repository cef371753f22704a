/*
 * Wraps one inflated account row and exposes its root, its two text views and its OvalButton as
 * final fields. The static inflate builds the view tree, looks up each required child by id, and
 * either returns a binding holding all of them or throws an exception naming the first id it could
 * not find.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evsanor.gazette.android.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class AccountLineBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final OvalButton iconButton;

  @NonNull
  public final TextView labelText;

  public AccountLineBinding(@NonNull LinearLayout rootView, @NonNull TextView descriptionText,
      @NonNull OvalButton iconButton, @NonNull TextView labelText) {
    this.rootLayout = rootView;
    this.descriptionText = descriptionText;
    this.iconButton = iconButton;
    this.labelText = labelText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AccountLineBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent with attach false returns the layout's own root, not attached to
    // anything, so the caller must add getRoot() to a container itself.
    View rootView = inflater.inflate(R.layout.account_line, null, false);
    // Holds the id of the first child that is missing, for the error message.
    int id;
    // Each lookup sets id before it searches, so a break leaves id on the missing child; for
    // example, if the description and icon are found but the label is not, the exception names
    // R.id.label.
    missingId: {
      id = R.id.description_text;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = com.comscore.R.id.icon;
      OvalButton iconButton = ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.label;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new AccountLineBinding((LinearLayout) rootView, descriptionText, iconButton,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
