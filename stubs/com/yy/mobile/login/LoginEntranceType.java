// Stand-in for the host app's sign-in entrance kinds (com.yy.mobile.login.LoginEntranceType).
package com.yy.mobile.login;

public enum LoginEntranceType {
    LIVE_LIMIT
}
