/*
 * Supplies a MovementMethod whose link clicks go to a LinkClickHandler bound to the given context.
 */
package app.downloads

import android.content.Context
import android.text.method.MovementMethod
import links.ClickableLinkSupport

class LinkMovementHelper : ClickableLinkSupport() {

    companion object MovementMethodFactory {
        fun createMovementMethod(context: Context): MovementMethod {
            return ClickableLinkSupport.getInstance(LinkClickHandler(context))
        }
    }
}
