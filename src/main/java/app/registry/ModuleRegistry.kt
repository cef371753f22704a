package app.registry

import app.di2.AppComponent

/**
 * The module registry component: the root component it was built over, kept in [Holder] for
 * callers that cannot take injection.
 */
class ModuleRegistry(val component: AppComponent) {
    object Holder {
        var instance: ModuleRegistry? = null
    }
}
