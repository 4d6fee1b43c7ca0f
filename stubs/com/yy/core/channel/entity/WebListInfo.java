// Stand-in for the channel core's WebListInfo: a web card link and its type (com.yy.core.channel.entity.WebListInfo).
package com.yy.core.channel.entity;

public class WebListInfo {
    public final String url;
    public final String type;

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    /** The type, read as the kind of popup the link opens (first recharge, low price ...). */
    public String getPopupType() {
        return type;
    }

    public WebListInfo(String url, String type) {
        this.url = url;
        this.type = type;
    }

    @Override
    public String toString() {
        return "WebListInfo{" + "url=" + url + ", " + "type=" + type + "}";
    }
}
