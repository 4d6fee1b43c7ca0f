// Stand-in for the sign-in SDK (com.yy.udbauth): sign-in is the host's and is not rebuilt; the web token is the one
// the sign-in stand-in (LoginHelper) issued the signed-in user, none when signed out.
package com.yy.udbauth;

import com.yy.mobile.bizmodel.login.LoginHelper;

public final class AuthSDK {
    private AuthSDK() {
    }

    public static String getWebToken() {
        return LoginHelper.getWebToken();
    }
}
