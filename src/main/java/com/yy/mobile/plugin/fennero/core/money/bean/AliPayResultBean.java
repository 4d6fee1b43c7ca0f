/*
 * Holds the three string fields of an AliPay payment result: memo, result and resultStatus. Each
 * getter logs its call, and each setter logs its call and the new value, through LogInjectManager
 * before touching the field. @Keep keeps the class and its members from being removed or renamed
 * by code shrinking.
 */
package com.yy.mobile.plugin.fennero.core.money.bean;

import androidx.annotation.Keep;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

@Keep
public class AliPayResultBean {
    private String memo;
    private String result;
    private String resultStatus;

    public String getMemo() {
        LogInjectManager.info("Inject_AliPayResultBean", new Object[]{"getMemo"});
        return memo;
    }

    public String getResult() {
        LogInjectManager.info("Inject_AliPayResultBean", new Object[]{"getResult"});
        return result;
    }

    public String getResultStatus() {
        LogInjectManager.info("Inject_AliPayResultBean", new Object[]{"getResultStatus"});
        return resultStatus;
    }

    public void setMemo(String memo) {
        LogInjectManager.info("Inject_AliPayResultBean", new Object[]{"setMemo", memo});
        this.memo = memo;
    }

    public void setResult(String result) {
        LogInjectManager.info("Inject_AliPayResultBean", new Object[]{"setResult", result});
        this.result = result;
    }

    public void setResultStatus(String resultStatus) {
        LogInjectManager.info("Inject_AliPayResultBean", new Object[]{"setResultStatus", resultStatus});
        this.resultStatus = resultStatus;
    }

    /**
     * toString reads the fields directly, so unlike the getters it adds no log entries.
     */
    @Override
    public String toString() {
        return "AliPayResultBean{" +
                "memo='" + memo + '\'' +
                ", result='" + result + '\'' +
                ", resultStatus='" + resultStatus + '\'' +
                '}';
    }
}
