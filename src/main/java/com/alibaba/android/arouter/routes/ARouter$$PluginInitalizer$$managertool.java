/*
 * Hands out the managertool route indexes in the same way as the channelui initializer. Each init
 * method logs its own name through LogInjectManager.info under a managertool tag, then returns its
 * result. The root and provider indexes are created fresh on every call, and the interceptor index
 * is always null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public class ARouter$$PluginInitalizer$$managertool implements IPluginInitalizer {
  @Override
  public IRouteRoot initRootIndex() {
    LogInjectManager.info("Inject_ARouter$$PluginInitalizer$$managertool", new Object[]{"initRootIndex"});
    
    return new ARouter$$Root$$managertool();
  }

  @Override
  public IProviderGroup initProviderIndex() {
    LogInjectManager.info("Inject_ARouter$$PluginInitalizer$$managertool", new Object[]{"initProviderIndex"});
    
    return new ARouter$$Providers$$managertool();
  }

  @Override
  public IInterceptorGroup initInterceptorsIndex() {
    LogInjectManager.info("Inject_ARouter$$PluginInitalizer$$managertool", new Object[]{"initInterceptorsIndex"});
    
    // No interceptor group object is returned for managertool.
    return null;
  }
}
