package app.anim

/** Stagger for views that scale up and fade in: items of a row follow closely, rows later. */
class ScaleFadeStaggerAnimator : StaggerAnimator() {
    override val itemDelay = 0.15f
    override val itemExtraDelay = 0.05f
    override val rowDelay = 0.3f
    override val rowExtraDelay = 0.1f
}
