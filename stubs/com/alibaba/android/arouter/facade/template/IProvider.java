// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): a service that navigation(Class) hands out, made and initialised once.
package com.alibaba.android.arouter.facade.template;

import android.content.Context;

public interface IProvider {
    void init(Context context);
}
