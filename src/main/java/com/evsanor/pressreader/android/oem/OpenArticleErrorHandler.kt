/*
 * Logs any throwable as an error, tagged with openArticle.
 */
package com.evsanor.pressreader.android.oem

import logging.Logger

object OpenArticleErrorHandler : (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        Logger.e(t, "openArticle")
    }
}
