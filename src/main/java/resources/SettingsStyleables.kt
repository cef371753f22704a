package resources

import com.evsanor.gazette.android.R

/** Attribute sets of the settings rows and the account form, indexed by their callers in order. */
object SettingsStyleables {
    @JvmField val BaseSettingsView: IntArray = R.styleable.BaseSettingsView
    @JvmField val SettingsPropertyView: IntArray = R.styleable.SettingsPropertyView
    @JvmField val createAccountView: IntArray = R.styleable.CreateAccountView
}
