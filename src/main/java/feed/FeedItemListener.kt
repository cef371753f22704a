package feed

/**
 * Listener of a feed's cards; onChoice reports the answer picked on a card (true for yes).
 */
interface FeedItemListener {
    fun onChoice(accepted: Boolean)
}
