/*
 * Holds three fixed int constants for other code to read by name.
 */
package c.n;

public final class b_2 {
    public static final int a = 2131230958;
    public static final int b = 2131231301;
    public static final int c = 2131231476;
}
