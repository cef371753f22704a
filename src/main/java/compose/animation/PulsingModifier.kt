/*
 * Gives a Modifier a background that pulses without end, with its color chosen by dark mode.
 */
package compose.animation

import androidx.compose.foundation.background
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import colors.COLOR_10
import colors.COLOR_20
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import theme.isInDarkMode
import app.bundles.Modifier

/**
 * Must run in composition because it remembers an infinite transition. Alpha goes linearly from 1
 * to 0.5 over 1000 ms and then back, so one full pulse takes 2 seconds. The color's own alpha is
 * replaced, not multiplied.
 */
internal val PulsingModifier: @Composable Modifier.() -> Modifier = {
    val infiniteTransition = rememberInfiniteTransition()
    val alpha by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 0.5f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 1_000, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        )
    )
    background(
        if (isInDarkMode) {
            COLOR_20
        } else {
            COLOR_10
        }.copy(alpha = alpha)
    )
}
