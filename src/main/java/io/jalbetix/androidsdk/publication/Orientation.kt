/*
 * Lists the orientation choices a Presentation can carry: auto, landscape or portrait.
 */
package io.jalbetix.androidsdk.publication

enum class Orientation {
   auto,
   landscape,
   portrait

}
