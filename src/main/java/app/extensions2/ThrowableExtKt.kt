/*
 * Turns any throwable into an error resource: it logs the throwable, then builds the error from
 * the connection-error string with flag true.
 */
package app.extensions2

import android.content.Context
import com.evsanor.gazette.android.R
import logging.Logger
import app.ui4.Resource
import app.ui4.ResourceStrings

fun <T> Throwable.toError(context: Context): Resource<T> = apply {
	Logger.tag("Throwable.toError")
	Logger.log(this)
}.let {
	// Whatever the throwable, the message is the same connection-error string.
	context.resources.getString(R.string.error_connection)
}.let {
	Resource.ErrorResource(
		it,
		true
	)
}

fun <T : Any?> Throwable.toError(resourcesManager: ResourceStrings): Resource<T> = apply {
	Logger.tag("Throwable.toError")
	Logger.log(this)
}.let {
	resourcesManager.getString2(
		R.string.error_connection
	)
}.let {
	Resource.ErrorResource(
		it,
		true
	)
}
