/*
 * Provider index for managertool. Its loadInto only logs the map it receives and adds no entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.baidu.yy.mobile.pandora.base.LogInjectManager;

import java.util.Map;

public class ARouter$$Providers$$managertool implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {LogInjectManager.info("Inject_ARouter$$Providers$$managertool", new Object[]{"loadInto", providers});
  }
}
