package bottomsheet

/**
 * Told when a bottom sheet's state changes; the states are BottomSheetBehavior's STATE_ values.
 */
interface BottomSheetStateListener {
    fun onStateChanged(state: Int)
}
