/*
 * Holds one fixed int constant for other code to read by name.
 */
package androidx.lifecycle.b0;

public final class a {
    public static final int a = 2131231473;
}
