/*
 * Declares the entry points of the risk-control verification SDK: setup from a RiskConfig,
 * read-back of that config and of default extension fields, three ways to show a challenge
 * described by a JSON string, and a query on whether the challenge dialog is showing.
 */
package com.platform.riskcontrol.sdk.core;

import android.app.Activity;

import java.util.Map;

public interface RiskApi {
    void init(RiskConfig riskConfig);
    RiskConfig getRiskConfig();
    Map<String, String> getDefaultExt();
    /**
     * 调用Native端弹出验证码
     */
   void showVerifyViewWithInfoString(String jsonString,VerifyCallback<String> callback);
   /**
    * 调用Native端弹出验证码
    */
   void showVerifyViewWithInfoStringWithDialog(final Activity activity, final String jsonString, final VerifyCallback<String> callback );

   /**
    * 调用Native端弹出验证码，并关闭之前验证码
    */
   void showVerifyViewWithInfoStringWithCloseDialog(final Activity activity, final String jsonString, final VerifyCallback<String> callback );

   /**
    * 当前Dialog是否展示
    */
   boolean isDialogShow();
}
