package androidx.databinding;

import java.util.List;

/**
 * Stand-in for the data binding runtime's mapper base class (not served by Maven Central): a()
 * lists the mappers this one depends on.
 */
public abstract class c_2 {

    public abstract List<c_2> a();
}
