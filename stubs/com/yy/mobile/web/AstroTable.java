// Stand-in for the host's web page table (com.yy.mobile.web.AstroTable): the URL of each web page
// the plug-in opens, under the base URL of the HTTP setting, with the given query parameters.
package com.yy.mobile.web;

import android.net.Uri;

import com.yy.common.http.HttpServiceFactory;

import java.util.Collections;
import java.util.Map;

public enum AstroTable {
    RoomNoticeEdit("web/room/notice-edit"),
    CreateSubChannel("web/channel/sub-channel/create"),
    EditRoom("web/room/edit");

    private final String path;

    AstroTable(String path) {
        this.path = path;
    }

    public String getUrl() {
        return getUrl(Collections.emptyMap());
    }

    public String getUrl(Map<String, ?> params) {
        Uri.Builder builder = Uri.parse(HttpServiceFactory.defaultBaseUrl() + path).buildUpon();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }
}
