package app.account3

import android.util.SparseArray
import app.di2.AppComponent2
import app.registration2.RegistrationConfig
import app.registration2.RegistrationFieldData
import com.evsanor.gazette.android.R
import xml.XmlNode

/**
 * Parser of registration config
 */
class RegistrationConfigParser : XmlMapper<SparseArray<RegistrationFieldData>> {

    /**
     * Base field definitions load first, then the app's own registration_config raw resource,
     * looked up by name, is loaded into the same array.
     */
    override fun parse(xmlNode: XmlNode): SparseArray<RegistrationFieldData> {
        val fields = SparseArray<RegistrationFieldData>()

        RegistrationConfig.loadRegistrationFields(fields, R.raw.registration_config_base)

        val activityResId = AppComponent2.getInstance().appContext.resources.getIdentifier(
            "registration_config",
            "raw",
            AppComponent2.getInstance().appContext.packageName
        )
        RegistrationConfig.loadRegistrationFields(fields, activityResId)

        var i = 0
        val size = fields.size()
        while (i < size) {
            val config = fields.valueAt(i)
            // Each field's default is the text of the child node matching its xml id, when that
            // node exists.
            xmlNode.child(config.xmlId)?.let {
                config.defaultValue = it.text
            }
            i++
        }

        // Name and email defaults from account-status attributes override any values set by the
        // loop above.
        val info = xmlNode.child("account-status")
        fields[R.id.user_first_name]?.let {
            it.defaultValue = info.attributes["first-name"]
        }

        fields[R.id.user_last_name]?.let {
            it.defaultValue = info.attributes["last-name"]
        }

        fields[R.id.user_email]?.let {
            it.defaultValue = info.attributes["user-name"]
        }

        // Append the country code, falling back to the personal country code
        val personalCountry = xmlNode.child("personal-country-code")?.text
        val country = xmlNode.child("country-code")?.text

        // Only a non-empty default gets a country appended: "US" with country "CA" becomes
        // "US;CA"; an empty country uses the personal code, and nothing is appended when that is missing.
        fields[R.id.user_credit_card_country]?.let {
            val code = if (!country.isNullOrEmpty()) country else personalCountry
            if (!it.defaultValue.isNullOrEmpty() && code != null) {
                it.defaultValue =
                    it.defaultValue + ";" + code
            }
        }

        return fields
    }
}
