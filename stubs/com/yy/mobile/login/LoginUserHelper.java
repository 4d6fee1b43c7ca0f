// Stand-in for the host app's signed-in user helper (com.yy.mobile.login.LoginUserHelper), handed in
// by the host through the service registry; sign-in itself is not rebuilt.
package com.yy.mobile.login;

import android.content.Context;

public interface LoginUserHelper {
    /** Signs in again with the stored account, without a dialog. */
    void silentLogin(Context context);
}
