// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): the provider routes of a plug-in, keyed by service class name.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.Map;

public interface IProviderGroup {
    void loadInto(Map<String, RouteMeta> providers);
}
