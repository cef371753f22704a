/*
 * Holds a one-entry array of attribute ids as a shared constant.
 */
package com.evsanor.pressreader.android.newspaperview;

public class ThemeAttrs {
    public static final int[] attributeIds = new int[]{
            2130969502
    };
}
