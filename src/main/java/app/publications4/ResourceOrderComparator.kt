/*
 * Merges two resources into one through combine, with the first resource as the receiver.
 */
package app.publications4

import app.ui4.Resource
import app.ui4.combine

object ResourceOrderComparator : (Resource<*>, Resource<*>) -> Resource<*> {
    override fun invoke(res1: Resource<*>, res2: Resource<*>): Resource<*> {
        return res1.combine(res2)
    }
}
