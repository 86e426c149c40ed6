package j.f.i;

/**
 * Stand-in for RxHttp's entry point (not served by Maven Central): holds the base address and
 * starts form POST requests to addresses relative to it.
 */
public final class o {

    private static String baseUrl = "";

    private o() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    /** A form POST to the base address + relativeUrl. */
    public static q n(String relativeUrl) {
        return new q(baseUrl + relativeUrl);
    }
}
