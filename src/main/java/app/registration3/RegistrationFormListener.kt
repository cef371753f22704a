/*
 * Handles the two actions of the create-account form. The primary action first copies the current
 * text of the email, password and name fields into their RegistrationFieldData. It then walks the
 * fields present in the layout and applies the checks tied to each id, marking or clearing errors
 * through fragment.helper and folding every result into isValid. Only when all checks pass does it
 * show a progress dialog and send a DataProvided event with a copy of the configs to the view
 * model. The secondary action opens the fragment's dialog route with four boolean flags carried
 * over from its arguments.
 */
package app.registration3

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.di2.AppComponent2 as AppComponent
import app.registration2.RegistrationFieldData
import app.ui.binding2.CreateAccountBinding
import com.evsanor.gazette.android.R
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import java.util.Calendar
import java.util.regex.Pattern

class RegistrationFormListener(
    val fragment: RegistrationFragment
) : CreateAccountView.CreateAccountListener {

    override fun onPrimaryAction() {
        val footerView = with(fragment.binding as CreateAccountBinding) { rootLayout }
        val layoutConfigs = fragment.layoutConfigs

        // Update fields config
        for (id in intArrayOf(
            R.id.user_email,
            R.id.user_pwd,
            R.id.user_first_name,
            R.id.user_last_name
        )) {
            // Both casts assume each of the four ids has a config entry and a view in the layout,
            // so a missing one throws here; the later loop instead skips absent views.
            val fieldData = layoutConfigs[id] as RegistrationFieldData
            val view = footerView.findViewById<View>(id)
            // A LabeledEditTextLayout keeps its text in an inner text view. The stored
            // defaultValue is what the resumed-state collector later reads for email and password.
            fieldData.defaultValue = when (view) {
                is LabeledEditTextLayout -> view.textView.text
                else -> (view as TextView).text
            }.toString()
        }
        val activity = fragment.activity

        // Only the fields present in the layout are validated
        val validators = ArrayList<View>()
        for (id in intArrayOf(
            R.id.user_email,
            R.id.user_pwd,
            R.id.user_first_name,
            R.id.user_last_name
        )) {
            val view = footerView.findViewById<View>(id)
            if (view != null) {
                validators.add(view)
            }
        }
        var isValid = true
        var editPassword: EditText? = null
        var editConfirmPassword: EditText? = null
        var editEmail: EditText? = null
        var currentCreditCardType: String? = null

        for (validator in validators) {
            val validatorId = validator.id

            // A field with no config is skipped entirely, including the email and password checks
            // for that pass.
            val fieldData = layoutConfigs[validatorId] as RegistrationFieldData? ?: continue

            when (validatorId) {
                R.id.user_pwd -> editPassword = footerView.findViewById(R.id.user_pwd)
                R.id.user_confrim_pwd -> editConfirmPassword =
                    footerView.findViewById(R.id.user_confrim_pwd)
                R.id.user_email -> editEmail = footerView.findViewById(R.id.user_email)
                R.id.payment_credit_card_type -> currentCreditCardType =
                    (footerView.findViewById<View>(R.id.payment_credit_card_type) as Spinner).selectedItem as String
                R.id.payment_credit_card_expire_month -> {
                    // The year is parsed from the selected item's text, so an item that is not a
                    // number throws NumberFormatException.
                    @Suppress("IMPLICIT_CAST_TO_ANY") val year = with(footerView.findViewById<View>(R.id.payment_credit_card_expire_year)) {
                        when (this) {
                            is Spinner -> selectedItem.toString().toInt()
                            else -> (this as EditTextSpinner).selectedItem.toString().toInt()
                        }
                    }
                    // The month is the item id or list position and is compared directly with
                    // Calendar.MONTH, which counts from 0.
                    @Suppress("IMPLICIT_CAST_TO_ANY") val month = with(footerView.findViewById<View>(R.id.payment_credit_card_expire_month)) {
                        when (this) {
                            is Spinner -> selectedItemId.toInt()
                            else -> (this as EditTextSpinner).selectedItemPosition
                        }
                    }
                    val curDate = Calendar.getInstance()
                    val errorLabel = footerView.findViewById<View>(R.id.invalid_expiration_date_error_label)
                    // The date is rejected only when it already lies in the past. With a current
                    // month index of 5 in the current year, month 4 fails and month 5 passes, and
                    // any earlier year fails.
                    if (!(
                            (curDate[Calendar.YEAR] > year) ||
                                (curDate[Calendar.YEAR] == year && curDate[Calendar.MONTH] > month)
                        )) {
                        // Passing clears earlier error text. A failure shows the message in the
                        // label when the layout has one, otherwise in an alert dialog.
                        if (errorLabel != null) {
                            (errorLabel as TextView).text = null
                        }
                    } else {
                        if (errorLabel != null) {
                            (errorLabel as TextView).setText(R.string.error_expiration_date)
                        } else {
                            AppComponent.getInstance().notificationHelper.showAlert(
                                activity!!,
                                AppComponent.getInstance().appContext.getString(R.string.error_dialog_title),
                                AppComponent.getInstance().appContext.getString(R.string.error_expiration_date)
                            ).show()
                        }
                        isValid = false
                    }
                }
            }

            // An errorCode of 0 means no specific message, and it is replaced below by the generic
            // empty-required text.
            var errorHintId = fieldData.errorCode

            // The empty-text check runs only for fields whose optional flag is true; all other
            // fields skip it.
            if (fieldData.optional) {
                val editText = footerView.findViewById<View>(validatorId).let {
                    when (it) {
                        is EditText -> it
                        else -> {
                            (it as LabeledEditTextLayout).textView
                        }
                    }
                }

                val text = editText.text.toString()
                // A hidden field always counts as filled. A visible field holding "" gives hasText
                // false, while an invisible one holding "" gives true.
                val hasText = !(editText.visibility == View.VISIBLE && TextUtils.isEmpty(text))

                if (hasText.not()) {
                    editText.requestFocus()
                    if (errorHintId == 0) {
                        errorHintId = R.string.error_empty_required
                    }
                    fragment.helper.setFieldError(editText, activity!!.getString(errorHintId))
                } else {
                    fragment.helper.setFieldError(editText, null)
                }

                // isValid only accumulates with &&, so once any check fails it stays false.
                isValid = isValid && hasText
            }

            if (editEmail != null &&
                !Pattern.matches(
                    "[a-zA-Z0-9+._%\\-+]{1,256}" + "@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+",
                    editEmail.text.toString()
                )
            ) {
                editEmail.requestFocus()
                fragment.helper.setFieldError(
                    editEmail,
                    activity!!.getString(R.string.error_invalid_email)
                )
                isValid = false
            } else if (editEmail != null) {
                fragment.helper.setFieldError(editEmail, null)
            }

            if (editPassword != null && editConfirmPassword != null) {
                // The comparison is exact and case-sensitive, with no trimming.
                val passIsValid = (editPassword.text.toString() == editConfirmPassword.text.toString())
                if (!passIsValid) {
                    editConfirmPassword.requestFocus()
                    fragment.helper.setFieldError(
                        editConfirmPassword,
                        activity!!.getString(R.string.error_passwords_not_match)
                    )
                } else {
                    fragment.helper.setFieldError(editConfirmPassword, null)
                }
                isValid = isValid && passIsValid
            }

            if (validatorId == R.id.payment_credit_card_number &&
                currentCreditCardType != null
            ) {
                val editText = footerView.findViewById<EditText>(R.id.payment_credit_card_number)
                // The card body accepts #, * and digits, so masked numbers match. Visa, for
                // example, needs 4 plus 12 characters, with an optional 3 more digits, giving 13
                // or 16 in total. Any card type not listed passes.
                val cardNumberIsValid = when (currentCreditCardType) {
                    "Visa" -> Pattern.matches(
                        "^4[0-9#*]{12}(?:[0-9]{3})?$",
                        editText.text.toString()
                    )
                    "MasterCard" -> Pattern.matches(
                        "^5[1-5][0-9#*]{14}$",
                        editText.text.toString()
                    )
                    "Amex" -> Pattern.matches(
                        "^3[47][0-9#*]{13}$",
                        editText.text.toString()
                    )
                    "Diners Club" -> Pattern.matches(
                        "^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$",
                        editText.text.toString()
                    )
                    "Discover" -> Pattern.matches(
                        "^6(?:011|5[0-9]{2})[0-9#*]{12}$",
                        editText.text.toString()
                    )
                    "JCB" -> Pattern.matches(
                        "^(?:2131|1800|35\\d{3})[0-9#*]{11}$",
                        editText.text.toString()
                    )
                    else -> true
                }
                if (cardNumberIsValid.not()) {
                    footerView.findViewById<View>(R.id.payment_credit_card_number).requestFocus()
                    fragment.helper.setFieldError(
                        editText,
                        activity!!.getString(R.string.error_credit_card_number_not_match)
                    )
                } else {
                    fragment.helper.setFieldError(editText, null)
                }
                isValid = isValid && cardNumberIsValid
            }
        }
        if (isValid) {
            fragment.showProgressDialog(FinishOnCancelListener(fragment))

            // Copy of the field configs handed over to the view model
            val fieldConfigs = fragment.layoutConfigs
            // A new array holding the same RegistrationFieldData references is built. Later
            // changes to the fragment's key set don't reach the event, but edits to a value object
            // do.
            val actionConfigs = SparseArray<RegistrationFieldData>(fieldConfigs.size())
            for (index in 0 until fieldConfigs.size()) {
                val key = fieldConfigs.keyAt(index)
                actionConfigs.put(key, fieldConfigs.get(key))
            }

            fragment.getViewModel().sendAction(RegistrationEvent.DataProvided(actionConfigs))
        }
    }

    override fun onSecondaryAction() {
        // When keepArguments is set, every fragment argument is carried over; otherwise the bundle
        // starts empty.
        val extras = if (fragment.getViewModel().keepArguments) {
            Bundle(fragment.arguments)
        } else {
            Bundle()
        }
        for (key in listOf(
            "navigate_to_trial_dialog",
            "skip_registration_confirmation",
            "show_onboarding_text",
            "show_skip_button"
        )) {

            // Each of the four flags is written explicitly and defaults to false when it is absent
            // or the fragment has no arguments.
            extras.putBoolean(key, fragment.arguments?.getBoolean(key, false) ?: false)
        }
        fragment.getNavigator().openDialog(fragment.dialogRouter, extras, fragment.requestCode)
    }
}
