/*
 * Accepts a Service callback value and does nothing with it.
 */
package com.evsanor.pressreader.android.oem

import com.evsanor.pressreader.android.core.Service

object ServiceIgnoringCallback : (Service) -> Unit {
    override fun invoke(service: Service) {
        //ignored
    }
}
