/*
 * Dismisses the progress dialog of an ExternalAuthFragment when the authorization check it is
 * subscribed to fails.
 */
package dalsanor

import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class DismissProgressOnFailureAction(private val fragment: ExternalAuthFragment) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        fragment.progressDialog.dismiss()
    }
}
