/*
 * Supplies the app component's countryDao on each call, typed as Any.
 */
package app.catalog3

import app.di2.AppComponent2 as AppComponent

object SessionProvider : () -> Any? {
    override fun invoke(): Any? {
        return AppComponent.getInstance().countryDao
    }
}
