// Stand-in for the channel core's ChannelLoginUserPowerInfo (com.garvato.core.channel): what the
// signed-in user may do in the current channel: the role per channel id, and whether voice and
// text are disabled. Roles: 20 and below guest (a visitor, no role yet), 150 and up admin, 200 MA, 230 VP, 255 channel owner, 400 police (the
// network police the room SDK lets in; they may not speak).
package com.garvato.core.channel;

import java.util.HashMap;
import java.util.Map;

public class ChannelLoginUserPowerInfo {
    public long topSid;
    public long subSid;
    public long userId;
    public boolean disableVoice;
    public boolean disableText;
    public boolean isFreeVoice;
    public boolean inSpeakableList;
    public boolean hasUpdateChannelInfo;
    public boolean hasDirectKickUserRight;
    public final Map<Long, Integer> channelRolerMap = new HashMap<>();

    /** The role in the sub channel if set there, else in the top channel, else 0. */
    public int getRole(long topSid, long subSid) {
        Integer role = channelRolerMap.get(subSid);
        if (role == null) {
            role = channelRolerMap.get(topSid);
        }
        return role == null ? 0 : role;
    }

    public boolean isChannelAdmin(long topSid, long subSid) {
        return getRole(topSid, subSid) >= 150;
    }

    public boolean isChannelMA(long topSid, long subSid) {
        return getRole(topSid, subSid) == 200;
    }

    public boolean isChannelVP(long topSid, long subSid) {
        return getRole(topSid, subSid) == 230;
    }

    public boolean isChannelOW(long topSid, long subSid) {
        return getRole(topSid, subSid) == 255;
    }

    public boolean isChannelGuest(long topSid, long subSid) {
        return getRole(topSid, subSid) <= 20;
    }

    public boolean isChannelPOLICE(long topSid, long subSid) {
        return getRole(topSid, subSid) == 400;
    }

    public boolean isChannelAdmin() {
        return isChannelAdmin(topSid, subSid);
    }

    /** Clears the flags; the roles stay. */
    public void reset() {
        disableVoice = false;
        disableText = false;
        isFreeVoice = false;
        inSpeakableList = false;
        hasUpdateChannelInfo = false;
        hasDirectKickUserRight = false;
    }

    /** Clears the flags, the ids and the roles. */
    public void resetAll() {
        reset();
        topSid = 0;
        subSid = 0;
        userId = 0;
        channelRolerMap.clear();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{topSid=" + topSid + ", subSid=" + subSid + ", userId=" + userId
                + ", disableVoice=" + disableVoice + ", disableText=" + disableText + ", isFreeVoice=" + isFreeVoice
                + ", channelRolerMap=" + channelRolerMap + "}";
    }
}
