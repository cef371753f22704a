package com.evsanor.pressreader.android.core

import java.util.concurrent.CopyOnWriteArraySet

/**
 * Screens showing an issue register a Listener here while they are in front, to hear when that
 * issue's content has been updated.
 */
object IssueUpdates {
    @JvmField
    val listeners: MutableSet<Listener> = CopyOnWriteArraySet()

    interface Listener {
        fun onUpdate()
    }
}
