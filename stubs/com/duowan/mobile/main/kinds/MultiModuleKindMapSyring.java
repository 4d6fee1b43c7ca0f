// Stand-in for the host app's experiment registry contract (com.duowan.mobile.main.kinds.MultiModuleKindMapSyring):
// wrappers that span modules.
package com.duowan.mobile.main.kinds;

import com.duowan.mobile.main.kinds.wrapper.KindWrapper;

import java.util.Map;

public interface MultiModuleKindMapSyring {
    void injectFeatureInto(Map<Class<? extends Kind>, Class<? extends KindWrapper<?, ?>>> wrapperMap);
}
