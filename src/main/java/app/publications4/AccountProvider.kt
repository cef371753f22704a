/*
 * Supplies the account controller from the shared app services on each call.
 */
package app.publications4

import app.AppServices

object AccountProvider : Function0<Any> {
    override fun invoke(): Any {
        return AppServices.instance().accountController()
    }
}
