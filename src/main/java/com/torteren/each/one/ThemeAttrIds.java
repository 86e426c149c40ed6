/*
 * Holds one fixed array of six int constants for other code to read.
 */
package com.torteren.each.one;

public final class ThemeAttrIds {

    public static final int[] themeAttrs = new int[] {
            2130903185,
            2130904147,
            2130904208,
            2130904209,
            2130904210,
            2130904211
    };
}
