package colors;

import k1.s_2;

/**
 * Fixed colour values converted once by s_2.c at class load.
 */
public final class ColorPalette {

    public static final long COLOR_01 = s_2.c(4281058444L);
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
        // Several results are discarded; only the calls assigned to a constant are kept.
        s_2.c(4280169515L);
        COLOR_02 = s_2.c(4294967295L);
        COLOR_03 = s_2.c(4294572537L);
        s_2.c(4294967295L);
        // Values alternate between the same few inputs, so several constants share one colour.
        COLOR_04 = s_2.c(4278190080L);
        COLOR_05 = s_2.c(4294967295L);
        COLOR_06 = s_2.c(4278190080L);
        COLOR_07 = s_2.c(4294967295L);
        COLOR_08 = s_2.c(4278190080L);
        COLOR_09 = s_2.c(4292292920L);
        s_2.c(4294967295L);
        s_2.c(4283914071L);
        COLOR_10 = s_2.c(4293322470L);
        s_2.c(4286151033L);
        s_2.c(4291875024L);
        s_2.c(4284374622L);
        s_2.c(4294572537L);
        s_2.c(4293783021L);
        COLOR_11 = s_2.c(4281058444L);
        s_2.c(4280169515L);
        COLOR_12 = s_2.c(4294967295L);
        COLOR_13 = s_2.c(4280031770L);
        s_2.c(4279374355L);
        COLOR_14 = s_2.c(4294967295L);
        COLOR_15 = s_2.c(4294967295L);
        COLOR_16 = s_2.c(4294967295L);
        COLOR_17 = s_2.c(4280169515L);
        COLOR_18 = s_2.c(4294967295L);
        COLOR_19 = s_2.c(4292292920L);
        s_2.c(4294967295L);
        s_2.c(4294967295L);
        COLOR_20 = s_2.c(4281150251L);
        s_2.c(4286940549L);
        s_2.c(4281676852L);
        s_2.c(4287269514L);
        s_2.c(4279374355L);
        // The last conversion uses s_2.b with an int rather than s_2.c with a long, and its result
        // is also discarded.
        s_2.b(654311423);
    }
}
