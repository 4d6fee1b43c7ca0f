// Stand-in for the message core's NewMsgLimitNoticeInfo (com.garvato.core.newmessage.bean): a
// limit notice with its text (the JSON segments: text and links) and how long it shows.
package com.garvato.core.newmessage.bean;

import com.google.gson.JsonElement;

import java.util.List;

public class NewMsgLimitNoticeInfo {
    public List<JsonElement> description;
    public long duration;

    @Override
    public String toString() {
        return "NewMsgLimitNoticeInfo{description=" + description + ", duration=" + duration + "}";
    }
}
