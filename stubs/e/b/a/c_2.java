package e.b.a;

import java.util.List;

/**
 * Stand-in for XXPermissions' result callback (not served by Maven Central).
 */
public interface c_2 {

    /** Some or all permissions are granted; all is true when every asked one is. */
    void a(List<String> permissions, boolean all);

    /** These permissions are denied; never is true when the system will not ask again. */
    void b(List<String> permissions, boolean never);
}
