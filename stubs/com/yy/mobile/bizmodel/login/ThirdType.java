// Stand-in for the host app's sign-in account type (com.yy.mobile.bizmodel.login.ThirdType).
package com.yy.mobile.bizmodel.login;

public enum ThirdType {
    None, QQ, SINA, WECHAT, MI
}
