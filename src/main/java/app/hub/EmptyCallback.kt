/*
 * A shared callback that does nothing when invoked.
 */
package app.hub

object EmptyCallback : () -> Unit {
    override fun invoke() {
        return
    }
}
