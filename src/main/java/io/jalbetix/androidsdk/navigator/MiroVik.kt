/*
 * Holds a geometry together with a no-argument callback, both supplied at construction.
 */
package io.jalbetix.androidsdk.navigator

class MiroVik constructor(geometry: MiroVikGeometry, val callback: () -> Unit) {
    val geometry: MiroVikGeometry = geometry
}
