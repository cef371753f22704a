package app.util

/** Four values carried together, in order. */
data class Quadruple<A, B, C, D>(
    @JvmField val a: A,
    @JvmField val b: B,
    @JvmField val c: C,
    @JvmField val d: D
)
