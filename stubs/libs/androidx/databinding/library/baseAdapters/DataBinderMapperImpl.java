// Stand-in for data binding's base-adapters mapper (androidx.databinding:databinding-adapters), not usable here
// (see androidx.databinding.DataBinderMapper): it maps no layouts.
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
