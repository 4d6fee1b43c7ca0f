/*
 * Adds ARouter$$Group$$pc$$managertool to the "pc" list of the routes map. It creates the list
 * when it is missing and keeps any entries already stored there.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ARouter$$Root$$managertool implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {LogInjectManager.info("Inject_ARouter$$Root$$managertool", new Object[]{"loadInto", routes});
    List tmpPc = routes.get("pc");
    if(tmpPc == null) {
      tmpPc =  new ArrayList();
    }
    tmpPc.add(ARouter$$Group$$pc$$managertool.class);
    // The list is put back so that a newly created one is stored under "pc".
    routes.put("pc", tmpPc);
  }
}
