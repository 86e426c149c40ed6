/*
 * Holds one fixed int constant for other code to read by name.
 */
package com.dalrolor.guide.guide_lib;

public final class GuideLayoutIds {
    public static final int guideLayout = 2131427515;
}
