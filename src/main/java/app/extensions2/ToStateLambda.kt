/*
 * Predicate that accepts a resource once it holds success or error.
 */
package app.extensions2

import app.ui4.Resource
import app.ui4.isSuccessOrError

object ToStateLambda : (Resource<*>) -> Boolean {

	override fun invoke(resource: Resource<*>): Boolean = resource.isSuccessOrError
}
