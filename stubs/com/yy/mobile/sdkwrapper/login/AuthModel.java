// Stand-in for the sign-in SDK wrapper's auth model (com.yy.mobile.sdkwrapper.login): sign-in is not rebuilt; see LoginSdk.
package com.yy.mobile.sdkwrapper.login;

public class AuthModel {
    private static final AuthModel INSTANCE = new AuthModel();

    public static AuthModel getInstance() {
        return INSTANCE;
    }

    public String getWebToken() {
        return LoginSdk.getInstance().getWebToken();
    }
}
