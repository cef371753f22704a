package app.ui4

import android.content.Context
import com.evsanor.gazette.android.R

/**
 * How often a publication comes out, from most to least frequent. Parcels and bundles store the
 * ordinal (-1 for none), so the order of the constants is part of the stored form.
 */
enum class IssuePeriod {
    Daily, Weekly, BiWeekly, Monthly, BiMonthly, Quarterly, HalfYearly, Yearly, BiYearly, Irregular, OneOff, Months;

    /** The period as the screens name it. */
    fun toString(context: Context): String = context.getString(
        when (this) {
            Daily -> R.string.period_daily
            Weekly -> R.string.period_weekly
            BiWeekly -> R.string.period_biweekly
            Monthly -> R.string.period_monthly
            BiMonthly -> R.string.period_bimonthly
            Quarterly -> R.string.period_quarterly
            HalfYearly -> R.string.period_halfyearly
            Yearly -> R.string.period_yearly
            BiYearly -> R.string.period_biyearly
            Irregular -> R.string.period_irregular
            OneOff -> R.string.period_oneoff
            Months -> R.string.period_months
        }
    )

    companion object {
        /** The period stored as [value] (its ordinal); null for -1 or an unknown value. */
        @JvmStatic
        fun fromValue(value: Int): IssuePeriod? = entries.getOrNull(value)

        @JvmStatic
        fun fromOrdinal(ordinal: Int): IssuePeriod? = fromValue(ordinal)
    }
}
