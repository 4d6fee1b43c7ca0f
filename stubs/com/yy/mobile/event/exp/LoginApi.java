// Stand-in for the host's sign-in API holder (com.yy.mobile.event.exp.LoginApi): the host's sign-in
// service is not rebuilt, so no sign-in API is handed in and callers take their "no API" path.
package com.yy.mobile.event.exp;

public final class LoginApi {
    public static final LoginApi INSTANCE = new LoginApi();

    private LoginApi() {
    }

    public <T> T getILoginApi() {
        return null;
    }
}
