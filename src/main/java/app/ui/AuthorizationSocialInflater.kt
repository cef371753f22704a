/*
 * Inflates the authorization_social layout and builds a ScreenFlipperBinding from its views. Its
 * invoke takes (LayoutInflater, ViewGroup?, Boolean), the shape of a binding inflate function.
 * Views are looked up by ID in a fixed order: the toolbar becomes the header binding, the
 * onboarding group a ProgressActionBinding, the recovery group a ButtonInputBinding, and then the
 * main frame and the flipper are found. A required view that is missing makes invoke throw the
 * NullPointerException built by missingVew, while optional lookups may yield null.
 */
package app.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.viewbinding.ViewBindings
import com.evsanor.pressreader.android.databinding.DialogToolbarBinding as HeaderBinding
import app.ui.binding2.ButtonInputBinding
import app.ui.binding2.ProgressActionBinding
import app.ui.binding2.ScreenFlipperBinding
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout
import com.evsanor.gazette.android.R

object AuthorizationSocialInflater: Function3<LayoutInflater, ViewGroup?, Boolean, ScreenFlipperBinding> {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ScreenFlipperBinding {
        // Inflating with false makes inflate return the layout's own root rather than parent, so
        // the root casts and lookups below work on the right view.
        val root = inflater.inflate(R.layout.authorization_social, parent, false)
        if (attachToParent) {
            // If attachToParent is true, parent must not be null, or !! throws.
            parent!!.addView(root)
        }
        val viewParent: ScrollView? = ViewBindings.findChildViewById<ScrollView>(root, R.id.main_scrool_frame)
        val linearParent: LinearLayout? = ViewBindings.findChildViewById<LinearLayout>(root, R.id.authorization_container)
        val recoveryAuthorization: View = ViewBindings.findChildViewById<View>(root, R.id.authorization_dialog_toolbar) ?: throw missingVew(root, R.id.authorization_dialog_toolbar)
        val bindingHeader = HeaderBinding.bind(recoveryAuthorization)
        val viewOnboarding: View = ViewBindings.findChildViewById<View>(root, R.id.authorization_onboarding) ?: throw missingVew(root, R.id.authorization_onboarding)
        // These lookups search only the onboarding subtree, so these IDs must sit inside it.
        val hintOB: TextView = ViewBindings.findChildViewById<TextView>(viewOnboarding, R.id.authorization_onboarding_caption) ?: throw missingVew(viewOnboarding, R.id.authorization_onboarding_caption)
        val editTextContOB: LinearLayout = ViewBindings.findChildViewById<LinearLayout>(viewOnboarding, R.id.authorization_onboarding_container) ?: throw missingVew(viewOnboarding, R.id.authorization_onboarding_container)
        // The onboarding view must be a RelativeLayout, or this cast throws ClassCastException.
        val parentOB = viewOnboarding as RelativeLayout
        val titleOB: TextView = ViewBindings.findChildViewById<TextView>(viewOnboarding, R.id.authorization_onboarding_title) ?: throw missingVew(viewOnboarding, R.id.authorization_onboarding_title)
        val progress: ProgressBar = ViewBindings.findChildViewById<ProgressBar>(viewOnboarding, R.id.onboarding_authorization_progress) ?: throw missingVew(viewOnboarding, R.id.onboarding_authorization_progress)
        val skipButton: MaterialButton = ViewBindings.findChildViewById<MaterialButton>(viewOnboarding, R.id.skip_button) ?: throw missingVew(viewOnboarding, R.id.skip_button)
        // user_agree_text is not stored, but it still must exist, or the throw below ends
        // inflation.
        ViewBindings.findChildViewById<TextView>(viewOnboarding, R.id.user_agree_text) ?: throw missingVew(viewOnboarding, R.id.user_agree_text)
        // Arguments go in the order of ProgressActionBinding's constructor: root, caption,
        // container, title, progress, skip button.
        val bindingOnboarding = ProgressActionBinding(parentOB, hintOB, editTextContOB, titleOB, progress, skipButton)

        val viewRecovery: View = ViewBindings.findChildViewById<View>(root, R.id.authorization_recovery) ?: throw missingVew(root, R.id.authorization_recovery)
        val btnRecovery2: MaterialButton = ViewBindings.findChildViewById<MaterialButton>(viewRecovery, R.id.recovery_btn_recovery) ?: throw missingVew(viewRecovery, R.id.recovery_btn_recovery)
        val progressBtn2: ProgressBar = ViewBindings.findChildViewById<ProgressBar>(viewRecovery, R.id.recovery_progressbar) ?: throw missingVew(viewRecovery, R.id.recovery_progressbar)
        val responseLayout2: TextInputLayout = ViewBindings.findChildViewById<TextInputLayout>(viewRecovery, R.id.recovery_user_name) ?: throw missingVew(viewRecovery, R.id.recovery_user_name)
        val responseFiled2: EditText = ViewBindings.findChildViewById<EditText>(viewRecovery, R.id.recovery_user_name_edit) ?: throw missingVew(viewRecovery, R.id.recovery_user_name_edit)
        // The recovery group must be a LinearLayout. progressBtn2 and responseFiled2 must exist,
        // but only the root, the button and the TextInputLayout go into the binding.
        val viewRoot2 = viewRecovery as LinearLayout
        val bindingRecovery = ButtonInputBinding(viewRoot2, btnRecovery2, responseLayout2)

        // These three lookups are optional: a missing view gives null instead of an exception, and
        // divider and signInLabel reach the binding as null.
        val divider: View? = ViewBindings.findChildViewById<View>(root, R.id.sign_in_divider)
        val signInLabel: TextView? = ViewBindings.findChildViewById<TextView>(root, R.id.sign_in_label)
        val viewHeader: RelativeLayout? = ViewBindings.findChildViewById<RelativeLayout>(root, R.id.signin_header)

        //MAIN FRAME LAYOUT
        val frameMain: LinearLayout = ViewBindings.findChildViewById<LinearLayout>(root, R.id.main_frame) ?: throw missingVew(root, R.id.main_frame)
        // The layout root must be a LinearLayout; it fills the root slot of the binding.
        val rootLayout = root as LinearLayout

        //MAIN FLIPPER LAYOUT
        val flipper: ViewFlipper = ViewBindings.findChildViewById<ViewFlipper>(root, R.id.view_flipper) ?: throw missingVew(root, R.id.view_flipper)
        // Argument order must match ScreenFlipperBinding's constructor, with the nullable divider
        // and label between the main frame and the flipper.
        return ScreenFlipperBinding(rootLayout, bindingHeader, bindingOnboarding, bindingRecovery, frameMain, divider, signInLabel, flipper)
    }

    /**
     * Returns the exception instead of throwing it, so callers can write "?: throw
     * missingVew(...)". The message holds the full resource name, for example "…:id/skip_button".
     * getResourceName throws Resources.NotFoundException if the ID is unknown to the resources.
     */
    private fun missingVew(parent: View, id: Int): Throwable {
        val resName = parent.resources.getResourceName(id)
        return NullPointerException("Missing required view with ID: $resName")
    }
}
