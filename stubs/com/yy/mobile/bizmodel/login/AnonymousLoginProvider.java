// Stand-in for the host app's anonymous sign-in service (com.yy.mobile.bizmodel.login.AnonymousLoginProvider),
// handed in by the host through the service registry.
package com.yy.mobile.bizmodel.login;

public interface AnonymousLoginProvider {
    long getAnoymousUid();

    void setLoginRequestCode(String code);
}
