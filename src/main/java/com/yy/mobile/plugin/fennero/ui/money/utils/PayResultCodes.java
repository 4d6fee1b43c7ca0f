/*
 * Holds the integer pay-result status constants and three string codes. The string codes are
 * package-private, so only classes in this package can read them.
 */
package com.yy.mobile.plugin.fennero.ui.money.utils;

public class PayResultCodes {
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = -1;
    public static final int STATUS_ERROR = -2;
    public static final int STATUS_CANCELLED = -3;
    public static final int STATUS_NETWORK_ERROR = -4;
    public static final int CODE_603 = -603;
    public static final int STATUS_PROCESSING = -6;

    static final String CODE_SUCCESS_STR = "CODE_SUCCESS";
    static final String CODE_FAIL_STR = "CODE_FAIL";
    static final String CODE_PENDING_STR = "CODE_PENDING";
}
