/*
 * Pairs a button label with an optional callback that runs when that button is chosen.
 */
package app.ui4

data class ErrorAction(val name: String, val callback: Runnable?)
