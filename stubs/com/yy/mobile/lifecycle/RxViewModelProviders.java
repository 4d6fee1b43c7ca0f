// Stand-in for the host's view model providers (com.yy.mobile.lifecycle.RxViewModelProviders): a
// ViewModelProvider on the owner's store with the application view model factory.
package com.yy.mobile.lifecycle;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import tv.athena.util.RuntimeInfo;

public final class RxViewModelProviders {
    private RxViewModelProviders() {
    }

    public static ViewModelProvider of(ViewModelStoreOwner owner) {
        Application application = (Application) RuntimeInfo.appContext().getApplicationContext();
        return new ViewModelProvider(owner, RxAndroidViewModelFactory.getInstance(application));
    }
}
