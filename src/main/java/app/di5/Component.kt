/*
 * Exposes a global late-initialized Component holder and a zero start constant.
 */
package app.di5

internal interface Component {

    object ComponentHolder {
        lateinit var component: Component
    }

    companion object {
        const val startValue: Int = 0
    }
}
