/*
 * Base container for the live-room template fragments. It passes activity results on to its child
 * fragments, and each time its view is created it pulls the LoveTplPlan config, marks it and logs
 * its template type. The pull's subscription lives in a CompositeDisposable that is made in
 * onViewCreated and disposed in onDestroyView, so a pull still running when the view goes away is
 * cut off. Subclasses provide the view itself.
 */
package com.duowan.mobile.basemedia.watchlive.template.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.config.LoveTplPlan;
import com.example.configcenter.Publess;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 有一些特定的处理让容器可以良好的工作，比如二级页的回调处理
 */
public class DreamerComponentContainerCompat extends AbstractComponentContainer {

    private static final String TAG = "DreamerComponentContainerCompat";

    public View rootView;
    /**
     * Replaced with a fresh instance on every onViewCreated, because RxJava disposes anything
     * added to a CompositeDisposable that is already disposed.
     */
    private CompositeDisposable disposables;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 将回调分发到各个子 component
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        // Only fragments currently added to the child manager are reached, and each gets the same
        // request and result codes unfiltered.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the view is destroyed without onViewCreated ever having run.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        disposables = new CompositeDisposable();
        super.onViewCreated(view, savedInstanceState);
        Consumer<LoveTplPlan> loveTplResult = (LoveTplPlan loveTplPlan) -> {
            loveTplPlan.mark();
            Logger.info(TAG, "get love tpl type " + loveTplPlan.getTplType());
        };
        // The pull is fetched on the io scheduler and delivered on the main thread. After 10
        // seconds with no result it fails with a timeout, and the error goes to the consumer built
        // from TAG. onTerminateDetach drops the chain's references once it ends or is disposed.
        Disposable pullDisposable = Publess.of(LoveTplPlan.class)
                .pull()
                .timeout(10, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(loveTplResult, RxUtils.createThrowableConsumer(TAG));
        disposables.add(pullDisposable);
    }
}
