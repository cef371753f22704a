/*
 * Holds fixed Compose color constants as the packed long values that ColorKt.Color returns, so
 * Java code can pass them where a Color value is expected. COLOR_01 is set where it is declared,
 * while COLOR_02 through COLOR_20 are blank finals that the static initializer must assign exactly
 * once each, in any order, or the class does not compile.
 */
package colors;

import androidx.compose.ui.graphics.ColorKt;

public final class ColorPalette {

    /**
     * The arguments are 32-bit color values written as long literals because they exceed the
     * positive int range.
     */
    public static final long COLOR_01 = ColorKt.Color(4281058444L);
    public static final long COLOR_02;
    public static final long COLOR_03;
    public static final long COLOR_04;
    public static final long COLOR_05;
    public static final long COLOR_06;
    public static final long COLOR_07;
    public static final long COLOR_08;
    public static final long COLOR_09;
    public static final long COLOR_10;
    public static final long COLOR_11;
    public static final long COLOR_12;
    public static final long COLOR_13;
    public static final long COLOR_14;
    public static final long COLOR_15;
    public static final long COLOR_16;
    public static final long COLOR_17;
    public static final long COLOR_18;
    public static final long COLOR_19;
    public static final long COLOR_20;

    static {
        ColorKt.Color(4280169515L);
        // Many constants share one argument value and so hold equal longs. For example, COLOR_02,
        // COLOR_05 and COLOR_07 come from the same literal, so editing one literal changes only
        // that constant.
        COLOR_02 = ColorKt.Color(4294967295L);
        COLOR_03 = ColorKt.Color(4294572537L);
        ColorKt.Color(4294967295L);
        COLOR_04 = ColorKt.Color(4278190080L);
        COLOR_05 = ColorKt.Color(4294967295L);
        COLOR_06 = ColorKt.Color(4278190080L);
        COLOR_07 = ColorKt.Color(4294967295L);
        COLOR_08 = ColorKt.Color(4278190080L);
        COLOR_09 = ColorKt.Color(4292292920L);
        ColorKt.Color(4294967295L);
        ColorKt.Color(4283914071L);
        COLOR_10 = ColorKt.Color(4293322470L);
        ColorKt.Color(4286151033L);
        ColorKt.Color(4291875024L);
        ColorKt.Color(4284374622L);
        ColorKt.Color(4294572537L);
        ColorKt.Color(4293783021L);
        // COLOR_11 repeats COLOR_01's argument, so the two constants are equal.
        COLOR_11 = ColorKt.Color(4281058444L);
        ColorKt.Color(4280169515L);
        COLOR_12 = ColorKt.Color(4294967295L);
        COLOR_13 = ColorKt.Color(4280031770L);
        ColorKt.Color(4279374355L);
        COLOR_14 = ColorKt.Color(4294967295L);
        COLOR_15 = ColorKt.Color(4294967295L);
        COLOR_16 = ColorKt.Color(4294967295L);
        COLOR_17 = ColorKt.Color(4280169515L);
        COLOR_18 = ColorKt.Color(4294967295L);
        // COLOR_19 repeats COLOR_09's argument, so they are equal.
        COLOR_19 = ColorKt.Color(4292292920L);
        ColorKt.Color(4294967295L);
        ColorKt.Color(4294967295L);
        COLOR_20 = ColorKt.Color(4281150251L);
        ColorKt.Color(4286940549L);
        ColorKt.Color(4281676852L);
        ColorKt.Color(4287269514L);
        ColorKt.Color(4279374355L);
        ColorKt.Color(654311423);
    }
}
