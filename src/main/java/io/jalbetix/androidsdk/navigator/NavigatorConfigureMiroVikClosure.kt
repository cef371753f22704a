/*
 * Runs one zone's callback only when a tap falls inside that zone's geometry.
 */
package io.jalbetix.androidsdk.navigator

internal class NavigatorConfigureMiroVikClosure(private val zone: MiroVik) : (TapLocation) -> Unit {
    override fun invoke(tapLocation: TapLocation) {
        // Strict comparisons mean a tap exactly on any edge does not fire.
        if (tapLocation.x < zone.geometry.right && tapLocation.x > zone.geometry.left && tapLocation.y > zone.geometry.bottom && tapLocation.y < zone.geometry.top) {
            zone.callback.invoke()
        }
    }
}
