// Stand-in for the message core's NewMsgLimitNoticeInfo (com.garvato.core.newmessage.bean): a
// limit notice with its text and how long it shows.
package com.garvato.core.newmessage.bean;

public class NewMsgLimitNoticeInfo {
    public String description;
    public long duration;

    @Override
    public String toString() {
        return "NewMsgLimitNoticeInfo{description='" + description + "', duration=" + duration + "}";
    }
}
