package app.ui4

/**
 * How often a publication comes out, from most to least frequent. Parcels and bundles store the
 * ordinal (-1 for none), so the order of the constants is part of the stored form.
 */
enum class IssuePeriod {
    Daily, Weekly, BiWeekly, Monthly, BiMonthly, Quarterly, HalfYearly, Yearly, BiYearly, Irregular, OneOff, Months;

    companion object {
        /** The period stored as [value] (its ordinal); null for -1 or an unknown value. */
        @JvmStatic
        fun fromValue(value: Int): IssuePeriod? = entries.getOrNull(value)

        @JvmStatic
        fun fromOrdinal(ordinal: Int): IssuePeriod? = fromValue(ordinal)
    }
}
