/*
 * Carries the XML node of a successful result, printed as Success(xml=...).
 */
package app.network.request

import xml.XmlNode

data class DqSuccess(val xml: XmlNode) : DqResult() {
    override fun toString(): String = "Success(xml=$xml)"
}
