/*
 * Holds two fixed int constants for other code to read by name.
 */
package com.dalrolor.guide.guide_lib;

public final class GuideImageIds {
    public static final int guideIcon = 2131230983;
    public static final int guideImage = 2131231164;
}
