/*
 * Records a string element's name attribute in a shared holder so the matching text listener can
 * use it as the key.
 */
package app.api

import android.sax.StartElementListener
import app.ui4.Holder
import org.xml.sax.Attributes

class ConfigNameParser(val attribute: Holder<String>) : StartElementListener {
    override fun start(attrs: Attributes) {
        attribute.value = attrs.getValue("name")
    }
}
