package app.resources;

/**
 * Raw resource identifiers used by the app.
 */
public final class ResourceIdGroup2
{
    public static final int firstResId;

    public static final int secondResId;

    public static final int thirdResId;

    static {
        // Assigned here, not at declaration, so other classes read these fields rather than
        // inlining the values.
        firstResId = 2131427483;
        secondResId = 2131427484;
        thirdResId = 2131427485;
    }
}
