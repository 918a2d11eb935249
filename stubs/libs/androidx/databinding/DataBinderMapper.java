// Stand-in for data binding's DataBinderMapper (androidx.databinding:databinding-runtime): the served runtime needs
// a newer lifecycle than aapt v1 allows. Only what the generated DataBinderMapperImpl uses.
package androidx.databinding;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
