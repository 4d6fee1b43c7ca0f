// Stand-in for the channel core's ChannelComponentShowChatInputEventArgs (com.yy.core.channel.event):
// asks the room to open its chat input with the given text, its mentioned users and an @ span
// (its range, action type and uri). Serializable, as it travels in a fragment's arguments.
package com.yy.core.channel.event;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChannelComponentShowChatInputEventArgs implements Serializable {
    private final String showText;
    private final List<MentionUser> mentionUserList;
    private final Integer atStart;
    private final Integer atEnd;
    private final Integer atActionType;
    private final String atActionUri;

    public ChannelComponentShowChatInputEventArgs(String showText, List<MentionUser> mentionUserList,
                                                  Integer atStart, Integer atEnd, Integer atActionType, String atActionUri) {
        this.showText = showText;
        this.mentionUserList = mentionUserList == null ? new ArrayList<>() : new ArrayList<>(mentionUserList);
        this.atStart = atStart;
        this.atEnd = atEnd;
        this.atActionType = atActionType;
        this.atActionUri = atActionUri;
    }

    public String getShowText() {
        return showText;
    }

    public List<MentionUser> getMentionUserList() {
        return mentionUserList;
    }

    public Integer getAtStart() {
        return atStart;
    }

    public Integer getAtEnd() {
        return atEnd;
    }

    public Integer getAtActionType() {
        return atActionType;
    }

    public String getAtActionUri() {
        return atActionUri;
    }

    @Override
    public String toString() {
        return "ChannelComponentShowChatInputEventArgs{showText='" + showText + "', mentionUserList=" + mentionUserList
                + ", atStart=" + atStart + ", atEnd=" + atEnd + "}";
    }
}
