package androidx.databinding;

import java.util.List;

/**
 * Stand-in for the data binding runtime's mapper base class (not served by Maven Central):
 * collectDependencies() lists the mappers this one depends on.
 */
public abstract class DataBinderMapper {

    public abstract List<DataBinderMapper> collectDependencies();
}
