package app.extensions2

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.min

/**
 * Adapter item count minus the position of the last attached child; -1 without children or adapter.
 */
fun RecyclerView.getRemainingItemCount() = if (childCount <= 0) -1 else {
	// Example: 50 items with last child at position 47 gives 3; a detached child gives
	// NO_POSITION, -1, so 51.
	getChildAdapterPosition(getChildAt(childCount - 1)).let { index ->
		adapter?.let { adapter ->
			adapter.itemCount - index
		} ?: -1
	}
}

/**
 * How far the first item has scrolled above the top padding, as a fraction of [headerHeight];
 * 1 once the first attached child is no longer the first item.
 */
fun RecyclerView.getTopScrollFraction(headerHeight: Int) = if (childCount <= 0) 0 else {
	val child = getChildAt(0)
	val position = getChildAdapterPosition(child)
	val manager = layoutManager
	if (position == 0 && manager != null)
		// Positive when the first item sits below the padding, negative once scrolled above it.
		manager.getDecoratedTop(child) - paddingTop
	else 1
}.let { offset ->
	when {
		offset == 0 -> 0f
		// Example: offset -30 with header 120 gives 0.25; offsets past the header clamp to 1. A
		// zero header yields NaN.
		offset < 0 -> min(
			headerHeight.toFloat(),
			-offset.toFloat()
		) / headerHeight.toFloat()
		else -> 1f
	}
}

fun RecyclerView.removeAllItemDecorations() {
	// Removing index 0 repeatedly avoids index shifts that a forward loop would skip.
	while (itemDecorationCount > 0) {
		removeItemDecorationAt(0)
	}
}
