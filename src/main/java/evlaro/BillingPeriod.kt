package evlaro

/**
 * The renewal period of a billing product.
 */
sealed class BillingPeriod

object WeeklyPeriod : BillingPeriod()

object MonthlyPeriod : BillingPeriod()

object QuarterlyPeriod : BillingPeriod()

object SemiannualPeriod : BillingPeriod()

object YearlyPeriod : BillingPeriod()
