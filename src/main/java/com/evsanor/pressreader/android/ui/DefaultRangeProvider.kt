/*
 * Returns a new LatestIssuesRepository with fixed arguments on every call.
 */
package com.evsanor.pressreader.android.ui

import app.catalog3.LatestIssuesRepository

object DefaultRangeProvider : () -> Any? {
    override fun invoke() = LatestIssuesRepository(0, 3)
}
