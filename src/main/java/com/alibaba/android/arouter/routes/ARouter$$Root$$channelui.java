/*
 * Links group names to route group classes for channelui. loadInto appends one class to the
 * "channel" list and one to the "yo" list, creating either list when the map lacks it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ARouter$$Root$$channelui implements IRouteRoot {
  @Override
  public void loadInto(Map<String, List<Class<? extends IRouteGroup>>> routes) {LogInjectManager.info("Inject_ARouter$$Root$$channelui", new Object[]{"loadInto", routes});
    // Reusing an existing list keeps groups that other roots already registered under "channel",
    // and running loadInto twice adds the class twice.
    List tmpChannel = routes.get("channel");
    if(tmpChannel == null) {
      tmpChannel =  new ArrayList();
    }
    tmpChannel.add(ARouter$$Group$$channel$$dreamerchannelimpl.class);
    // The list is put back so that a newly created one ends up in the map.
    routes.put("channel", tmpChannel);
    List tmpYo = routes.get("yo");
    if(tmpYo == null) {
      tmpYo =  new ArrayList();
    }
    tmpYo.add(ARouter$$Group$$yo$$channelui.class);
    routes.put("yo", tmpYo);
  }
}
