// Stand-in for the host app's navigation API (com.yy.mobile.ylink.bridge.coreapi): the host registers
// its implementation; the plug-in only calls it.
package com.yy.mobile.ylink.bridge.coreapi;

import android.content.Context;

public interface DreamerNavigationUtilApi {
    void handleNavString(Context context, String navString, Object extras);

    void link(Context context, String url);

    void toLogin(Context context, boolean forceLogin, boolean fromChannel);

    void toUserInfo(Context context, long uid, int from, String tabName);

    void toMessageListDialog(Context context);
}
