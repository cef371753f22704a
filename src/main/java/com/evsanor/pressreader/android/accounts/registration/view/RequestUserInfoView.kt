/*
 * Wires the layout's fields and boxes in init and keeps confirm disabled until the e-mail address
 * is well formed. bind must run before the avatar is tapped, because it creates resultHandler and
 * loads the current service's profile into the fields. submit sends the e-mail update and then the
 * notification settings behind a progress dialog. On success it clears the token provider's
 * request-user-info flag and calls closeHandler.onDone. Both kinds of request are held in
 * disposables, which are cleared when the view leaves the window.
 */
package com.evsanor.pressreader.android.accounts.registration.view

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.api.AccountApi
import app.avatar.AvatarPicker
import app.di2.AppComponent2
import app.issues3.ProfileRepository
import app.profile.AvatarHost
import app.registration.CheckBoxSyncListener
import app.registration.DialogCancelListener
import app.registration.DialogClickListener
import app.registration.ExpandToggleListener
import app.registration.FlowClickListener
import app.registration.RefreshOnCheckListener
import app.registration.RefreshOnCheckListenerAlt
import com.bumptech.glide.Glide
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Asks the signed-in user for the e-mail address and e-mail opt-ins of the current service's
 * account, and lets the avatar be changed; confirming saves them to the account.
 */
class RequestUserInfoView(context: Context, attrs: AttributeSet?) : BaseUserInfoView(context, attrs), AvatarHost {

    interface ConfirmListener {
        fun onConfirm()
        fun onCancel()
    }

    /**
     * Confirm runs submit and cancel runs closeHandler.close, so setListener must be called before
     * either is used.
     */
    val listener = object : ConfirmListener {
        override fun onConfirm() = submit()
        override fun onCancel() = closeHandler.close()
    }

    lateinit var resultHandler: AvatarPicker
    /**
     * Set by bind; while it is null, submit sends nothing.
     */
    private var service: Service? = null
    /**
     * Holds the profile load and the save requests, so results stop reaching the view once it is
     * detached.
     */
    private val disposables = CompositeDisposable()
    private val email: EditText
    private val avatar: ImageView
    private val confirm: View

    init {
        orientation = VERTICAL
        // Shown over another screen: its own background, and taps on its empty parts stay with it.
        setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(this, android.R.attr.colorBackground))
        isClickable = true
        inflate(context, R.layout.request_user_info_view, this)
        email = findViewById(R.id.user_email)
        avatar = findViewById(R.id.avatar)
        confirm = findViewById(R.id.dialog_confirm)
        primaryCheckBox = findViewById(R.id.user_email_promo)
        secondaryCheckBox = findViewById(R.id.user_email_newsdigest)
        primaryCheckBox.setText(R.string.offers_and_promotions)
        secondaryCheckBox.setText(R.string.news_digest)
        findViewById<CompoundButton>(R.id.user_email_communication).setOnCheckedChangeListener(CheckBoxSyncListener(this))
        primaryCheckBox.setOnCheckedChangeListener(RefreshOnCheckListener(this))
        secondaryCheckBox.setOnCheckedChangeListener(RefreshOnCheckListenerAlt(this))
        val arrow = findViewById<ImageView>(R.id.user_email_communication_arrow)
        arrow.setOnClickListener(ExpandToggleListener(this, arrow))
        findViewById<View>(R.id.dialog_close).setOnClickListener(DialogClickListener(this, 0))
        confirm.setOnClickListener(FlowClickListener(this, 0))
        // resultHandler is read at tap time; before bind it is uninitialized and the tap throws.
        avatar.setOnClickListener { resultHandler.showPickMenu() }
        // Checked on every edit, and once more below, so confirm starts disabled while the field
        // is empty.
        email.doAfterTextChanged { refreshState() }
        refreshState()
    }

    /** Shows the current service's profile and readies the avatar picker for it. */
    fun bind(repository: ProfileRepository) {
        val current = AppComponent2.getInstance().serviceManager.currentService
        service = current
        // The picker is made even when there is no current service, with that null service.
        resultHandler = AvatarPicker(this, repository, current, context)
        // Without a service nothing is loaded, and the fields keep what they show.
        if (current == null) return
        // The result is observed on the main thread because it writes to views. A failure is only
        // logged, and the fields keep their contents.
        disposables.add(AccountApi.getProfile(current).observeOn(AndroidSchedulers.mainThread()).subscribe({ info ->
            email.setText(info.email)
            // Setting a box to a new state runs its change listener from init, just as a tap
            // would.
            primaryCheckBox.isChecked = info.enablePromotional
            secondaryCheckBox.isChecked = info.enableNewsDigest
            Glide.with(this).load(info.photoUrl).into(avatar)
        }, { timber.log.Timber.e(it) }))
    }

    /** Confirming is possible once the e-mail address is well formed. */
    fun refreshState() {
        // matches() needs the whole text to fit, so an empty field, or an address with a trailing
        // space, keeps confirm disabled.
        confirm.isEnabled = Patterns.EMAIL_ADDRESS.matcher(email.text).matches()
    }

    override fun submit() {
        val current = service ?: return
        // Each box is read once, so the e-mail update and the notification request send the same
        // choices.
        val promo = primaryCheckBox.isChecked
        val digest = secondaryCheckBox.isChecked
        val info = UserInfo(email.text.toString().trim(), null, null, null, promo, digest)
        // The dialog can be cancelled and goes into the base class's dialog field, so the result
        // handlers below can dismiss it.
        dialog = ProgressDialog.show(context, null, context.getString(R.string.dlg_processing), true, true, DialogCancelListener(this, 0))
        // concat subscribes to the settings update only after the e-mail update completes, so a
        // failed e-mail update means the settings are never sent. ignoreElements keeps only
        // completion or error.
        disposables.add(Observable.concat(AccountApi.updateEmail(current, info), AccountApi.updateNotificationSettings(current, promo, digest))
            .ignoreElements()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                dialog?.dismiss()
                dialog = null
                // Cleared only after both requests succeed, so a failure leaves the flag set.
                AppComponent2.getInstance().tokenProvider.setRequestUserInfo(false)
                closeHandler.onDone()
            }, {
                // On failure the view stays open with its input, so confirming again resends both
                // requests.
                timber.log.Timber.e(it)
                dialog?.dismiss()
                dialog = null
                Toast.makeText(context, R.string.error_contacting_server, Toast.LENGTH_SHORT).show()
            }))
    }

    /**
     * The avatar picker shows the chosen picture in this image view.
     */
    override fun getAvatarView(): ImageView = avatar

    /** The picker's camera and gallery results go to the fragment that holds this view. */
    override fun startActivityForResult(intent: Intent, requestCode: Int) {
        // findFragment throws IllegalStateException when the view is not inside a fragment.
        // Otherwise the results arrive at that fragment.
        FragmentManager.findFragment<Fragment>(this).startActivityForResult(intent, requestCode)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear cancels pending requests but leaves the container usable, so a re-attached view
        // can bind and submit again.
        disposables.clear()
    }
}
