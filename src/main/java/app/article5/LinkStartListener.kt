/*
 * Captures a link element's type and target attributes into references shared with the end
 * listener.
 */
package app.article5

import android.sax.StartElementListener
import java.util.concurrent.atomic.AtomicReference
import org.xml.sax.Attributes

class LinkStartListener(private val currentType: AtomicReference<String?>,
                        private val currentTarget: AtomicReference<String?>): StartElementListener {
    override fun start(attributes: Attributes) {
        // A missing attribute yields null, which throws when assigned to this non-null String.
        val type: String = attributes.getValue("type")
        currentType.set(type)
        val target: String = attributes.getValue("target")
        currentTarget.set(target)
    }
}
