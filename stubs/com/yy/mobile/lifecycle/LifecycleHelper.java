// Stand-in for the host's lifecycle helper (com.yy.mobile.lifecycle.LifecycleHelper), as
// RxViewModelProviders.
package com.yy.mobile.lifecycle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public final class LifecycleHelper {
    private LifecycleHelper() {
    }

    public static ViewModelProvider getViewModelProvider(ViewModelStoreOwner owner) {
        return RxViewModelProviders.of(owner);
    }
}
