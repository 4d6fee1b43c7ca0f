// Stand-in for the plug-in route library (com.alibaba.android.arouter, the fork with plug-in route
// maps that the generated ARouter$$* classes were written for; the published arouter-api lacks
// them): a service routed with a Postcard.
package com.alibaba.android.arouter.facade.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.template.IProvider;

public interface BusinessService2 extends IProvider {
    void run(Context context, Postcard postcard);
}
