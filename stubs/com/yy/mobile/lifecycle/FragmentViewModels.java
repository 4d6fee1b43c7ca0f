// Stand-in for the host's view model helper (com.yy.mobile.lifecycle.FragmentViewModels), as
// RxViewModelProviders.
package com.yy.mobile.lifecycle;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

public final class FragmentViewModels {
    private FragmentViewModels() {
    }

    public static ViewModelProvider of(ViewModelStoreOwner owner) {
        return RxViewModelProviders.of(owner);
    }

    public static ViewModelProvider providerOf(ViewModelStoreOwner owner) {
        return RxViewModelProviders.of(owner);
    }
}
