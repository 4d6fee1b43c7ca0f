// Stand-in for the host's view model base (com.yy.mobile.lifecycle.RxAndroidViewModel): an
// AndroidViewModel that keeps the Rx subscriptions it is given and disposes them when cleared.
package com.yy.mobile.lifecycle;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class RxAndroidViewModel extends AndroidViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public RxAndroidViewModel(Application application) {
        super(application);
    }

    public void addDisposable(Disposable disposable) {
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    /** Disposes the kept subscriptions; the model can keep new ones afterwards. */
    public void clearDisposables() {
        disposables.clear();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.clear();
    }
}
