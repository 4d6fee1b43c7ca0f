/*
 * Holds WeChat Pay order parameters that Gson fills from JSON. There are only getters, so values
 * arrive through deserialization alone. Keep stops code shrinking from removing or renaming the
 * fields. The JSON key "package" is a Java keyword, so SerializedName maps it to packageX.
 */
package com.yy.mobile.plugin.fennero.core.money.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 微信支付的下单参数（服务端下单后返回的 JSON），原样填入微信的支付请求
 */
@Keep
public class WXPayBean {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
