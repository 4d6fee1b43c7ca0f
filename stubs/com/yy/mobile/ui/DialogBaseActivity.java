// Stand-in for the host app's MVP activity with dialogs (com.yy.mobile.ui.DialogBaseActivity): an MVP activity that
// binds its events while created.
package com.yy.mobile.ui;

import android.os.Bundle;

import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.mvp.MvpActivity;
import com.yy.mobile.mvp.MvpPresenter;
import com.yy.mobile.mvp.MvpView;

public class DialogBaseActivity<P extends MvpPresenter<V>, V extends MvpView> extends MvpActivity<P, V> implements EventCompat {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEventBind();
    }

    @Override
    public void onDestroy() {
        onEventUnBind();
        super.onDestroy();
    }

    @Override
    public void onEventBind() {
    }

    @Override
    public void onEventUnBind() {
    }

    public android.app.Activity getActivity() {
        return this;
    }
}
