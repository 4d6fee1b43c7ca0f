/*
 * getInstance builds one shared object lazily and keeps the Context from its first call in a
 * static field; the three SMS methods return without doing anything.
 */
package com.platform.riskcontrol.sdk.core.ui;

import app.risk.api.RiskCallback;
import app.risk.model.NativeSmsBaseInfo;
import app.risk.model.NativeSmsResInfo;

import android.content.Context;

/**
 * SmsVerifier 的单例实现，各方法均为空实现。
 */
public class SmsVerifierImpl implements SmsVerifier {

    private static volatile SmsVerifierImpl sInstance;
    private static Context appContext;

    /**
     * This is double-checked locking. The volatile read skips the lock once the instance is set,
     * and the second null check inside the lock stops two racing threads from each creating an
     * object.
     */
    public static SmsVerifier getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SmsVerifier.class) {
                if (sInstance == null) {
                    // Only the first successful call stores its context; later calls ignore their
                    // argument.
                    appContext = context;
                    sInstance = new SmsVerifierImpl();
                }
            }
        }
        return sInstance;
    }
    @Override
    public void getMobileNumber(NativeSmsBaseInfo baseInfo,String requestFrom, RiskCallback<NativeSmsResInfo> callback) {
    }

    @Override
    public void sendSms(NativeSmsBaseInfo baseInfo,String number, RiskCallback<NativeSmsResInfo> callback) {
    }

    @Override
    public void verifySms(NativeSmsBaseInfo baseInfo,String number, String smsCode , RiskCallback<NativeSmsResInfo> callback) {
    }
}
