// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): a navigation interceptor.
package com.alibaba.android.arouter.facade.template;

public interface IInterceptor {
}
