/*
 * Dismisses the progress dialog of an ExternalAuthFragment once the authorization check emits a
 * Service.
 */
package dalsanor

import com.evsanor.pressreader.android.core.Service
import kotlin.Unit
import kotlin.jvm.functions.Function1

internal class DismissProgressOnResultAction(private val fragment: ExternalAuthFragment) : Function1<Service, Unit> {
    override fun invoke(it: Service) {
        fragment.progressDialog.dismiss()
    }
}
