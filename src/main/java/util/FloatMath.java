package util;

/**
 * Float helpers for animations.
 */
public final class FloatMath {
    private FloatMath() {
    }

    /** (to - from) * t + base: with base == from, the value a fraction t of the way from from to to. */
    public static float lerp(float to, float from, float t, float base) {
        return (to - from) * t + base;
    }
}
