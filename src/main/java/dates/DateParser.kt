package dates

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Parses the server's ISO 8601 dates ("2024-05-01", "2024-05-01T10:00:00", with optional
 * fraction and zone) and ISO 8601 periods ("P1W", "P3M").
 */
object DateParser {
    private val patterns = arrayOf(
        "yyyy-MM-dd'T'HH:mm:ss.SSSXXX", "yyyy-MM-dd'T'HH:mm:ssXXX", "yyyy-MM-dd'T'HH:mm:ss.SSS",
        "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"
    )

    /** A date without a zone is read as UTC. */
    @JvmStatic
    @Throws(ParseException::class)
    fun parse(value: String): Date {
        val text = value.trim()
        for (pattern in patterns) {
            val format = SimpleDateFormat(pattern, Locale.US)
            format.timeZone = TimeZone.getTimeZone("UTC")
            format.isLenient = false
            try {
                return format.parse(text) ?: continue
            } catch (e: ParseException) {
                // the next pattern
            }
        }
        throw ParseException("Unparseable date: $value", 0)
    }

    /** The length of an ISO 8601 period in days, a month counted as 30 days and a year as 365. */
    @JvmStatic
    fun parseDuration(period: String): Int {
        val match = Regex("P(?:(\\d+)Y)?(?:(\\d+)M)?(?:(\\d+)W)?(?:(\\d+)D)?").matchEntire(period.trim())
            ?: throw IllegalArgumentException("Not an ISO 8601 period: $period")
        val (years, months, weeks, days) = match.destructured
        return (years.toIntOrNull() ?: 0) * 365 + (months.toIntOrNull() ?: 0) * 30 +
                (weeks.toIntOrNull() ?: 0) * 7 + (days.toIntOrNull() ?: 0)
    }
}
