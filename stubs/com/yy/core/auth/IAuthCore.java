// Stand-in for the auth core's IAuthCore (com.yy.core.auth): the signed-in user as the auth core
// reports it. The defaults answer from the sign-in stand-in (LoginHelper); sign-in is not rebuilt,
// so there is no web token until a host implementation gives one.
package com.yy.core.auth;

import com.yy.mobile.bizmodel.login.LoginHelper;

public interface IAuthCore {
    default boolean isLogined() {
        return LoginHelper.isLogin();
    }

    default long getUserId() {
        return LoginHelper.getUid();
    }

    default String getWebToken() {
        return "";
    }
}
