// Stand-in for the host's view model factory (com.yy.mobile.lifecycle.RxAndroidViewModelFactory):
// creates view models that take the Application, as AndroidViewModelFactory does.
package com.yy.mobile.lifecycle;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

public class RxAndroidViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private static volatile RxAndroidViewModelFactory instance;

    public RxAndroidViewModelFactory(Application application) {
        super(application);
    }

    public static RxAndroidViewModelFactory getInstance(Application application) {
        if (instance == null) {
            synchronized (RxAndroidViewModelFactory.class) {
                if (instance == null) {
                    instance = new RxAndroidViewModelFactory(application);
                }
            }
        }
        return instance;
    }

    public static RxAndroidViewModelFactory create(Application application) {
        return getInstance(application);
    }
}
