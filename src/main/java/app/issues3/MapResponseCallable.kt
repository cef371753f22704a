/*
 * Parses the wrapped DqResponse with the given XmlMapper when called. A response that is not a
 * DqSuccess makes the cast throw ClassCastException.
 */
package app.issues3

import app.network.request.DqResponse
import app.network.request.DqSuccess
import app.account3.XmlMapper
import java.util.concurrent.Callable

class MapResponseCallable<T>(
    val mapper: XmlMapper<T>,
    val response: DqResponse
) : Callable<T> {

    override fun call(): T {

        return mapper.parse((response.response as DqSuccess).xml)
    }

}
