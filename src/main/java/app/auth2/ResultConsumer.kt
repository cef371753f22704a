/*
 * Passes an Rx value to a function for types 0 to 3; any other type logs the value as a Throwable
 * for a CatalogController.
 */
package app.auth2

import app.mapping.CatalogController
import io.reactivex.functions.Consumer
import kotlin.jvm.functions.Function1
import logging.Logger

internal class ResultConsumer(private val target: Any?, private val type: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when (type) {
            0 -> (target as Function1<Any?, Any?>).invoke(value)
            1 -> (target as Function1<Any?, Any?>).invoke(value)
            2 -> (target as Function1<Any?, Any?>).invoke(value)
            3 -> (target as Function1<Any?, Any?>).invoke(value)
            else -> {
                val controller = target as CatalogController
                val e = value as Throwable
                // Sets the tag to the controller's runtime simple class name before the throwable
                // is logged.
                val tag = controller.javaClass.simpleName
                Logger.tag(tag)
                Logger.error(e)
            }
        }
    }
}
