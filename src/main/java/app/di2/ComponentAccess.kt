/*
 * Holds a lateinit ComponentAccess; reading it before assignment throws.
 */
package app.di2

interface ComponentAccess {

    companion object {
        const val INITIAL: Int = 0
    }

    object ComponentHolder {
        lateinit var component: ComponentAccess
    }
}
