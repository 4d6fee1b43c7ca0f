package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.alibaba.android.arouter.facade.template.IPluginInitalizer;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

/**
 * The base-media plug-in's route indexes: its route root; it declares no provider or interceptor
 * group.
 */
public class ARouter$$PluginInitalizer$$caldalin implements IPluginInitalizer {
  @Override
  public IRouteRoot initRootIndex() {
    return new ARouter$$Root$$caldalin();
  }

  @Override
  public IProviderGroup initProviderIndex() {
    return null;
  }

  @Override
  public IInterceptorGroup initInterceptorsIndex() {
    return null;
  }
}
