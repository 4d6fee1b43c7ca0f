// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): the routes of one group, keyed by path.
package com.alibaba.android.arouter.facade.template;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import java.util.List;
import java.util.Map;

public interface IRouteGroup {
    List getKeys();

    void loadInto(Map<String, RouteMeta> atlas);
}
