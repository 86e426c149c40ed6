package rxhttp.wrapper.param;

/**
 * Stand-in for RxHttp's entry point (not served by Maven Central): holds the base address and
 * starts form POST requests to addresses relative to it.
 */
public final class RxHttp {

    private static String baseUrl = "";

    private RxHttp() {
    }

    public static void setBaseUrl(String url) {
        baseUrl = url == null ? "" : url;
    }

    /** A form POST to the base address + relativeUrl. */
    public static RxHttpFormParam postForm(String relativeUrl) {
        // The base is prefixed even to a full http address, which RxHttp passes through unchanged.
        return new RxHttpFormParam(baseUrl + relativeUrl);
    }
}
