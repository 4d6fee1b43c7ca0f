// Stand-in for the host's settings preferences (com.yy.mobile.util.pref, imported as
// AuditConfigService): the preference file the plug-in keeps its switches and caches in.
package com.yy.mobile.util.pref;

import android.content.SharedPreferences;

public final class AuditConfigService extends PrefBase {
    private static volatile AuditConfigService instance;

    private AuditConfigService() {
        super(file("AuditConfigService"));
    }

    public static AuditConfigService getInstance() {
        if (instance == null) {
            synchronized (AuditConfigService.class) {
                if (instance == null) {
                    instance = new AuditConfigService();
                }
            }
        }
        return instance;
    }

    public static AuditConfigService get() {
        return getInstance();
    }

    public static SharedPreferences getPreferences() {
        return getInstance().getSharedPreferences();
    }
}
