/*
 * Static helpers. invokeChecked rejects null arguments, naming each one, before it calls the
 * function.
 */
package app.purchase2

import kotlin.jvm.internal.Intrinsics

object PurchaseHelpers {
    @JvmStatic
    fun invokeChecked(function: Function2<Any?, Any?, Any?>?, name0: String, value0: Any?, name1: String, value1: Any?, name2: String, first: Any?, second: Any?): Any? {
        Intrinsics.checkNotNullParameter(function, name0)
        Intrinsics.checkNotNullParameter(value0, name1)
        Intrinsics.checkNotNullParameter(value1, name2)
        return function!!.invoke(first, second)
    }

    /**
     * The multiplication happens before the integer division: (5, 3, 2, 1) gives 15 / 2 + 1 = 8. A
     * divisor of 0 throws.
     */
    @JvmStatic
    fun scaleAndOffset(value: Int, factor: Int, divisor: Int, offset: Int): Int
    = value * factor / divisor + offset
}
