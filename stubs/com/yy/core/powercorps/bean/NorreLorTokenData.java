// Stand-in for the share core's NorreLorTokenData: a share link token (com.yy.core.powercorps.bean.NorreLorTokenData).
package com.yy.core.powercorps.bean;

public class NorreLorTokenData {
    public String url = "";
    public String token = "";

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        return "NorreLorTokenData{" + "url=" + url + ", " + "token=" + token + "}";
    }
}
