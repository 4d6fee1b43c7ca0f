// Stand-in for the host app's key-value stores (com.yy.dreamer.mmkv.CommonKVStore): the app-wide store and a
// store for the signed-in user, on MMKV.
package com.yy.dreamer.mmkv;

import com.tencent.mmkv.MMKV;
import com.yy.mobile.bizmodel.login.LoginHelper;

public class CommonKVStore {
    public static final CommonKVStore instance = new CommonKVStore();

    public static CommonKVStore getInstance() {
        return instance;
    }

    public static CommonKVStore instance() {
        return instance;
    }

    public MMKV custCommonKV() {
        return getDefaultKV();
    }

    public MMKV getDefaultKV() {
        return MMKV.mmkvWithID("dreamer_common");
    }

    /** The store of the signed-in user (uid 0 when nobody is signed in). */
    public MMKV getCurUserKV() {
        return MMKV.mmkvWithID("dreamer_user_" + LoginHelper.getUid());
    }

    public MMKV getKv() {
        return getDefaultKV();
    }

    public MMKV getStore() {
        return getDefaultKV();
    }

    public MMKV getDreamerMMKV() {
        return getDefaultKV();
    }

    public MMKV getDreamerKvComponent() {
        return getDefaultKV();
    }

    public MMKV getMmkv() {
        return getDefaultKV();
    }

    public MMKV mmkv() {
        return getDefaultKV();
    }
}
