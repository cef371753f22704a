package compose.animation

import androidx.compose.foundation.background
import animation.core.LinearEasing
import animation.core.RepeatMode
import animation.core.animateFloat
import animation.core.infiniteRepeatable
import animation.core.rememberInfiniteTransition
import animation.core.tween
import colors.COLOR_10
import colors.COLOR_20
import runtime.Composable
import runtime.getValue
import theme.isInDarkMode
import app.bundles.Modifier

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
