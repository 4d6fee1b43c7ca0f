// Stand-in for the sign-in SDK (com.yy.udbauth): sign-in is the host's and is not rebuilt; no one is signed in here, so there is no web token.
package com.yy.udbauth;

public final class AuthSDK {
    private AuthSDK() {
    }

    public static String getWebToken() {
        return null;
    }
}
