/*
 * Singleton that keeps the login IP and port from the most recent successful SelfInfoEvent. init
 * subscribes to that event on the event bus, with delivery on the Android main thread. The getters
 * return null until the first successful event arrives. Each later success overwrites both values.
 * Failed events leave the earlier values in place.
 */
package com.duowan.mobile.basemedia.watchlive.login;

import selfinfo.SelfInfoEvent;

import com.yy.mobile.EventBus;
import com.yy.mobile.util.RxUtils;
import com.yy.mobile.util.log.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

/**
 * 应用层登陆代理类
 */
public enum LoginDelegate {


    INSTANCE;


    private static final String TAG = "LoginDelegate";


    private String mLoginIp;
    private String mLoginPort;

    public String getLoginIp() {
        return mLoginIp;
    }

    public String getLoginPort() {
        return mLoginPort;
    }

    public void init() {
        Logger.info(TAG, "init");
        registerSelfInfoEvent();
    }

    /**
     * Every call adds a separate subscription, so calling init twice makes each event be handled
     * twice.
     */
    public void registerSelfInfoEvent() {
        EventBus.getDefault().register(SelfInfoEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SelfInfoEvent>() {
                    @Override
                    public void accept(SelfInfoEvent selfInfoEvent) {
                        onSelfInfoEvent(selfInfoEvent);
                    }
                }, RxUtils.errorConsumer(TAG, "registerSelfInfoEvent"));
    }

    private void onSelfInfoEvent(SelfInfoEvent selfInfoEvent) {
        // Both fields are written together, so the IP and port always come from the same event.
        if (selfInfoEvent.success) {
            //方便后面使用，故存储
            mLoginIp = selfInfoEvent.loginIp;
            mLoginPort = selfInfoEvent.loginPort;
            Logger.info(TAG, "registerSelfInfoEvent, set mLoginIp and mLoginPort");
        }
    }

}
