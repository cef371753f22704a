/*
 * Resolves the dialog router fragment from the context and returns null whenever the context does
 * not implement AccountInfo.
 */
package com.evsanor.pressreader.android.oem.fragment.kym

import android.content.Context
import com.evsanor.pressreader.android.core.RouterFragment
import app.navigation.AccountInfo

internal class KyMWebViewerLayoutDialogRouterClosure2(private val context: Context): () -> RouterFragment?  {
    override fun invoke(): RouterFragment? =
        (context as? AccountInfo)?.getDialogRouterFragment()
}
