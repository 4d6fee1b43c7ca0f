/*
 * Declares three SMS steps (fetching a mobile number, sending a code and verifying it), each
 * taking NativeSmsBaseInfo and answering with NativeSmsResInfo through a RiskCallback.
 */
package com.platform.riskcontrol.sdk.core.ui;

import app.risk.api.RiskCallback;
import app.risk.model.NativeSmsBaseInfo;
import app.risk.model.NativeSmsResInfo;

public interface SmsVerifier {
    void getMobileNumber(NativeSmsBaseInfo baseInfo,String requestFrom, RiskCallback<NativeSmsResInfo> callback);

    void sendSms(NativeSmsBaseInfo baseInfo,String number, RiskCallback<NativeSmsResInfo> callback);

    void verifySms(NativeSmsBaseInfo baseInfo,String number, String smsCode , RiskCallback<NativeSmsResInfo> callback);

}
