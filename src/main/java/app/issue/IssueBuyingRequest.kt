/*
 * Pairs an issue string with a Service, with data-class value equality.
 */
package app.issue

import com.evsanor.pressreader.android.core.Service

data class IssueBuyingRequest(
    val issueString: String,
    val service: Service
)
