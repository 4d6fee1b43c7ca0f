/*
 * Fills the provider lookup for channelui. loadInto logs the map it receives, then adds one
 * PROVIDER entry keyed by a fully qualified name string. That entry points at GifPanelService,
 * with path /yo/gift/showPanel in group yo.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.yy.mobile.plugin.fennero.GifPanelService;

import java.util.Map;

public class ARouter$$Providers$$channelui implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {LogInjectManager.info("Inject_ARouter$$Providers$$channelui", new Object[]{"loadInto", providers});
    // A put with the same key from another provider index would overwrite this entry.
    providers.put("com.alibaba.android.arouter.facade.service.BusinessService2", RouteMeta.build(RouteType.PROVIDER, GifPanelService.class, "/yo/gift/showPanel", "yo", null, -1, java.lang.Integer.MIN_VALUE, "undefined"));
  }
}
