/*
 * Formats prices as localized currency strings. An invalid currency code yields null instead of an
 * exception.
 */
package app.downloads

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

object PriceFormatter {

    @JvmStatic
    fun formatPrice(price: Double, currencyCode: String): String? {
        val locale = Locale.getDefault()
        return formatCurrency(price, currencyCode, locale)
    }

    /**
     * Uses the locale's currency layout with the given ISO code, so 3.5 with "USD" in an en_US
     * locale gives "$3.50".
     */
    fun formatCurrency(price: Double, currency: String, locale: Locale): String? {
        var formattedPrice: String? = null
        try {
            val format = NumberFormat.getCurrencyInstance(locale)
            format.currency = Currency.getInstance(currency)
            formattedPrice = format.format(price)

        } catch (e: Exception) {
            // Timber.tag sets the tag for the next log call only, the debug line right after it.
            timber.log.Timber.tag("PriceUtils")
            timber.log.Timber.d("Currency code is wrong ($currency)")
        }

        return formattedPrice
    }

    /**
     * Puts the currency text directly before the amount, rounded to two decimals: "EUR" with
     * 3.456f gives "EUR3.46". The decimal separator follows the default locale.
     */
    fun formatAmount(amount: Float, currency: String): String {
        return String.format(Locale.getDefault(), "%s%.2f", currency, amount)
    }
}
