/*
 * Files the Live route group under the name "Live" in the router's root index.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ARouter$$Root$$caldalin implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {
    // Appending to an existing list keeps the groups already filed under Live.
    List tmpLive = routes.get("Live");
    if (tmpLive == null) {
      tmpLive = new ArrayList();
    }
    tmpLive.add(ARouter$$Group$$Live$$caldalin.class);
    routes.put("Live", tmpLive);
  }
}
