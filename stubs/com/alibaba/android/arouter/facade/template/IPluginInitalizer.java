// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): the route indexes of one plug-in, which ARouter.addPluginRouteMap loads.
package com.alibaba.android.arouter.facade.template;

public interface IPluginInitalizer {
    IRouteRoot initRootIndex();

    IProviderGroup initProviderIndex();

    IInterceptorGroup initInterceptorsIndex();
}
