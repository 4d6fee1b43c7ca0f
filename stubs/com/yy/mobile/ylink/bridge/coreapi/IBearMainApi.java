// Stand-in for the host app's main API (com.yy.mobile.ylink.bridge.coreapi): the host registers its
// implementation in CoreApiManager.
package com.yy.mobile.ylink.bridge.coreapi;

import android.app.Activity;

public interface IBearMainApi {
    Activity getCurrentVisibleActivity();
}
