/*
 * Receives a finished verification's code, request state and response code.
 */
package com.platform.riskcontrol.sdk.core;

public interface VerifyCallback<T> {
    /**
     * 验证结果回调
     */
    void onVerifyResult(T verifyCode, T reqState, final int responeCode);
}
