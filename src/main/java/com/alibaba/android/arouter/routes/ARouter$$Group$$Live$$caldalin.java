/*
 * Registers one provider route, /Live/Template in group Live, which resolves to
 * UniversalToChannelService.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.duowan.mobile.basemedia.channel.ui.UniversalToChannelService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Route group "Live" of the base-media plug-in: the service that opens a live room.
 */
public class ARouter$$Group$$Live$$caldalin implements IRouteGroup {
  /**
   * Lists the same path that loadInto registers; the two must stay in step.
   */
  @Override
  public List getKeys() {
    List l = new ArrayList();
    l.add("/Live/Template");
    return l;
  }

  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The path and the group "Live" must match the group name under which the root index files
    // this class.
    atlas.put("/Live/Template", RouteMeta.build(RouteType.PROVIDER, UniversalToChannelService.class, "跳转直播间", "/Live/Template", "Live", null, -1, java.lang.Integer.MIN_VALUE, "undefined"));
  }
}
