/*
 * Data holder whose optional status may be any value, defaulting to null.
 */
package app.events

data class BundlePurchased(val status: Any? = null)
