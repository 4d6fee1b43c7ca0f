/*
 * Lists AliPay result status codes as string constants and maps a raw code string to a Chinese
 * message in getCodeMsg. The enum constants and the switch hold the same codes separately, so
 * adding a status means updating both.
 */
package com.yy.mobile.plugin.fennero.core.money.bean;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public enum AliPayResultStatus {
    SUCCESS("9000"),
    PROCESSING("8000"),
    FAIL("4000"),
    REPEAT("5000"),
    CANCEL("6001"),
    NET_ERROR("6002"),
    UNKNOWN("6004");

    private String code;

    AliPayResultStatus(String code) {
        this.code = code;
    }

    public String getCode() {
        LogInjectManager.info("Inject_AliPayResultStatus", new Object[]{"getCode"});
        return code;
    }

    public static String getCodeMsg(String code) {
        LogInjectManager.info("Inject_AliPayResultStatus", new Object[]{"getCodeMsg", code});
        // Switching on a String throws NullPointerException for a null code. Any code not listed,
        // including "6004" held by UNKNOWN, falls to the default message.
        switch (code) {
            case "9000":
                return "支付成功";
            case "8000":
                return "处理中";
            case "4000":
                return "支付失败";
            case "5000":
                return "重复请求";
            case "6001":
                return "用户中途取消";
            case "6002":
                return "网络连接出错";
            default:
                return "未知错误";
        }
    }
}
