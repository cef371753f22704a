/*
 * When invoked, stores the service list as the Braze user's LinkedServices custom array attribute.
 */
package app.analytics2

import com.braze.BrazeUser

class LinkedServicesAttribute(private val user: BrazeUser, private val services: List<String>) : () -> Unit {

    override fun invoke() {
        user.setCustomAttributeArray("LinkedServices", services.toTypedArray())
    }

}
