/*
 * Boolean callback that ignores its argument; the controller's default completion callback.
 */
package onboarding

internal object NoOpBooleanCallback : (Boolean) -> Unit {
    override fun invoke(hasTakenSurvey: Boolean) {}
}
