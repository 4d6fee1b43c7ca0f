// Stand-in for the sign-in SDK wrapper (com.yy.mobile.sdkwrapper.login): sign-in is not rebuilt; see LoginSdk.
package com.yy.mobile.sdkwrapper.login;

public class LoginWrapper {
    private static final LoginWrapper INSTANCE = new LoginWrapper();

    public static LoginWrapper getInstance() {
        return INSTANCE;
    }

    public String getWebToken() {
        return LoginSdk.getInstance().getWebToken();
    }
}
