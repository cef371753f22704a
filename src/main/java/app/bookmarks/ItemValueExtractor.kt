/*
 * A function object that maps each FlowBlock to its item.
 */
package app.bookmarks

import app.flow.FlowBlock

object ItemValueExtractor : (FlowBlock) -> Any? {
    override operator fun invoke(fb: FlowBlock) = fb.item
}
