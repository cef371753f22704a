package com.evsanor.pressreader.android.accounts.settings.view

import android.content.Context
import android.widget.EditText
import android.widget.LinearLayout
import app.api.AccountApi
import app.di2.AppComponent2
import app.network.ResponseErrorMapper
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.google.gson.JsonParser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The change-password form: confirming sends the current and the new password for the current
 * service's account; [onDone] runs once the server took the new one, a refusal shows on the
 * current password.
 */
class ChangePasswordView(context: Context) : LinearLayout(context) {
    var onDone: () -> Unit = {}
    private val current: EditText
    private val newPassword: EditText
    private val requests = CompositeDisposable()

    init {
        orientation = VERTICAL
        // Shown over another screen: its own background, and taps on its empty parts stay with it.
        setBackgroundColor(com.google.android.material.color.MaterialColors.getColor(this, android.R.attr.colorBackground))
        isClickable = true
        inflate(context, R.layout.change_password_view, this)
        current = findViewById(R.id.current_password)
        newPassword = findViewById(R.id.new_password)
        findViewById<android.view.View>(R.id.dialog_confirm).setOnClickListener { submit() }
    }

    fun submit() {
        val service = AppComponent2.getInstance().serviceManager.currentService ?: return
        requests.add(AccountApi.changePassword(service, current.text.toString(), newPassword.text.toString())
            .ignoreElements()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onDone() }, { current.error = (if (it is JsonException) ResponseErrorMapper().toException(JsonParser.parseString(it.message)) else it).message }))
    }

    override fun onDetachedFromWindow() {
        requests.clear()
        super.onDetachedFromWindow()
    }
}
