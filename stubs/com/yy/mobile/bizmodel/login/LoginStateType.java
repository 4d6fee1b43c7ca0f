// Stand-in for the host app's sign-in state values (com.yy.mobile.bizmodel.login.LoginStateType).
package com.yy.mobile.bizmodel.login;

public enum LoginStateType {
    NotLogin, Logined
}
