// Stand-in for the sign-in SDK wrapper (com.yy.mobile.sdkwrapper.login): sign-in is the host's and is not rebuilt; the web token is the sign-in SDK's (AuthSDK), the signed-in user's.
package com.yy.mobile.sdkwrapper.login;

public class LoginSdk {
    private static final LoginSdk INSTANCE = new LoginSdk();

    /** The SDK's holder form: LoginSdk.Instance.getInstance(). */
    public static final class Instance {
        private Instance() {
        }

        public static LoginSdk getInstance() {
            return INSTANCE;
        }
    }

    public static LoginSdk getInstance() {
        return INSTANCE;
    }

    public String getWebToken() {
        return com.yy.udbauth.AuthSDK.getWebToken();
    }
}
