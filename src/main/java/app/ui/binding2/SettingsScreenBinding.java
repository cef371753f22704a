/*
 * Gathers the views of an account settings screen under a CoordinatorLayout root: an avatar and
 * name text, property blocks such as email, password and billing, action rows for adding a card,
 * logging out, restoring and deleting, three check boxes, row containers, a floating action
 * button, a toolbar and footer text. The constructor stores every argument unchanged into the
 * field of the same name, and getRoot returns the CoordinatorLayout.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsPropertyView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.view.AvatarView;

import androidx.viewbinding.ViewBinding;

public final class SettingsScreenBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootLayout;

  @NonNull
  public final SettingsActionView addCardAction;

  @NonNull
  public final SettingsPropertyView billingBlock;

  @NonNull
  public final AvatarView avatarImage;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final FloatingActionButton actionFab;

  @NonNull
  public final SettingsPropertyView emailBlock;

  @NonNull
  public final SettingsActionView logoutAction;

  @NonNull
  public final SettingsPropertyView profileBlock;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final SettingsPropertyView passwordBlock;

  public final TextView statusText;

  /**
   * The three SettingsCheckBoxView fields share one type, as do the action views and the property
   * views, so only the field name tells them apart.
   */
  @NonNull
  public final SettingsCheckBoxView autoRenewCheck;

  @NonNull
  public final SettingsCheckBoxView promoCheck;

  @NonNull
  public final SettingsPropertyView subscriptionBlock;

  @NonNull
  public final SettingsCheckBoxView termsCheck;

  @NonNull
  public final SettingsActionView restoreAction;

  @NonNull
  public final SettingsPropertyView historyBlock;

  @NonNull
  public final LinearLayout topRow;

  @NonNull
  public final LinearLayout bottomRow;

  @NonNull
  public final SettingsActionView deleteAction;

  @NonNull
  public final SettingsPropertyView securityBlock;

  @NonNull
  public final SettingsPropertyView notificationsBlock;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout buttonRow;

  @NonNull
  public final View divider;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are positional and several share a type (seven SettingsPropertyView, four
   * SettingsActionView, three SettingsCheckBoxView), so swapping two of them still compiles but
   * binds the wrong view.
   */
  public SettingsScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull SettingsActionView addCardAction, @NonNull SettingsPropertyView billingBlock,
      @NonNull AvatarView avatarImage, @NonNull FrameLayout contentFrame,
      @NonNull FloatingActionButton actionFab, @NonNull SettingsPropertyView emailBlock,
      @NonNull SettingsActionView logoutAction, @NonNull SettingsPropertyView profileBlock,
      @NonNull TextView nameText, @NonNull SettingsPropertyView passwordBlock, TextView statusText,
      @NonNull SettingsCheckBoxView autoRenewCheck, @NonNull SettingsCheckBoxView promoCheck,
      @NonNull SettingsPropertyView subscriptionBlock, @NonNull SettingsCheckBoxView termsCheck,
      @NonNull SettingsActionView restoreAction, @NonNull SettingsPropertyView historyBlock,
      @NonNull LinearLayout topRow, @NonNull LinearLayout bottomRow,
      @NonNull SettingsActionView deleteAction, @NonNull SettingsPropertyView securityBlock,
      @NonNull SettingsPropertyView notificationsBlock, @NonNull TextView footerText,
      @NonNull LinearLayout buttonRow, @NonNull View divider, @NonNull Toolbar toolbar) {
    // Each argument goes to the field of the same name, so the call site alone decides which view
    // lands in which field; nothing here checks beyond the declared parameter types.
    this.rootLayout = rootView;
    this.addCardAction = addCardAction;
    this.billingBlock = billingBlock;
    this.avatarImage = avatarImage;
    this.contentFrame = contentFrame;
    this.actionFab = actionFab;
    this.emailBlock = emailBlock;
    this.logoutAction = logoutAction;
    this.profileBlock = profileBlock;
    this.nameText = nameText;
    this.passwordBlock = passwordBlock;
    this.statusText = statusText;
    this.autoRenewCheck = autoRenewCheck;
    this.promoCheck = promoCheck;
    this.subscriptionBlock = subscriptionBlock;
    this.termsCheck = termsCheck;
    this.restoreAction = restoreAction;
    this.historyBlock = historyBlock;
    this.topRow = topRow;
    this.bottomRow = bottomRow;
    this.deleteAction = deleteAction;
    this.securityBlock = securityBlock;
    this.notificationsBlock = notificationsBlock;
    this.footerText = footerText;
    this.buttonRow = buttonRow;
    this.divider = divider;
    this.toolbar = toolbar;
  }

  /**
   * Returns rootLayout, the CoordinatorLayout, so the whole settings tree is attached to or
   * removed from a parent through this one view.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootLayout;
  }

}
