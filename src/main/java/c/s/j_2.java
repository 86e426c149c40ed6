/*
 * Holds four fixed int constants for other code to read by name.
 */
package c.s;

public final class j_2 {
    public static final int a = 2131231256;
    public static final int b = 2131231257;
    public static final int c = 2131231379;
    public static final int d = 2131231380;
}
