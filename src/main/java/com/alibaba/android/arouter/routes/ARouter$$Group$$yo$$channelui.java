/*
 * Registers one route in group "yo": getKeys reports the key "/yo/gift/showPanel" and loadInto
 * puts an entry under that same key into the caller's map, so the two strings must stay in step.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.yy.mobile.plugin.fennero.GifPanelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ARouter$$Group$$yo$$channelui implements IRouteGroup {
  @Override
  public List getKeys() {
    List l = new ArrayList();
    l.add("/yo/gift/showPanel");
    return l;
  }

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The entry is built as a PROVIDER with GifPanelService as its destination class, and a later
    // put with this key would replace it.
    atlas.put("/yo/gift/showPanel", RouteMeta.build(RouteType.PROVIDER, GifPanelService.class, "", "/yo/gift/showpanel", "yo", null, -1, java.lang.Integer.MIN_VALUE, "undefined"));
  }
}
