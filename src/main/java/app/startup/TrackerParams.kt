/*
 * Data class holding the analytics trackers, with an empty list by default.
 */
package app.startup

import analytics.Tracker

data class Params (@JvmField val trackers: List<Tracker> = emptyList())
