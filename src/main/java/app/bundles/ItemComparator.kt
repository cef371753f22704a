/*
 * A two-argument function object that merges two resources through their combine extension.
 */
package app.bundles

import app.ui4.Resource
import app.ui4.combine

internal object ItemComparator : (Resource<*>, Resource<*>) -> Any? {

    override fun invoke(a: Resource<*>, b: Resource<*>): Any? = a.combine(b)
}
