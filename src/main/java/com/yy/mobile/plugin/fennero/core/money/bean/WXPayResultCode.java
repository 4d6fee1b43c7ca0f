/*
 * Names the three integer result codes 0, -1 and -2, and getCodeMsg turns any int code into a
 * Chinese message. getCode and getCodeMsg each log the call through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.core.money.bean;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;

public enum WXPayResultCode {
    SUCCESS(0), ERROR(-1), CANCEL(-2);

    private int code;

    WXPayResultCode(int code) {
        this.code = code;
    }

    public int getCode() {
        LogInjectManager.info("Inject_WXPayResultCode", new Object[]{"getCode"});
        return code;
    }

    public static String getCodeMsg(int code) {
        LogInjectManager.info("Inject_WXPayResultCode", new Object[]{"getCodeMsg", code});
        // Any code other than 0, -1 or -2 returns the default message instead of failing.
        switch (code) {
            case 0:
                return "成功";
            case -1:
                return "其他异常";
            case -2:
                return "取消支付";
            default:
                return "未知原因";
        }
    }
}
