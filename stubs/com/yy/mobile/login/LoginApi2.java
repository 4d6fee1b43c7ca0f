// Stand-in for the host app's sign-in dialog service (com.yy.mobile.login.LoginApi2), handed in by the
// host through the service registry; sign-in itself is not rebuilt.
package com.yy.mobile.login;

import android.app.Activity;

public interface LoginApi2 {
    void showLoginDialog(Activity activity);

    void showLoginDialog(Activity activity, String requestCode, LoginEntranceType type);
}
