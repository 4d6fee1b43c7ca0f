// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): a generated <Class>$$ARouter$$Autowired injector, run by ARouter.inject.
package com.alibaba.android.arouter.facade.template;

public interface ISyringe {
    void inject(Object target);
}
