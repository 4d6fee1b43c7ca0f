// Stand-in for the channel core's MobileChannelInfo (com.yy.core.channel): the channel tree as the
// mobile views show it: ids (as text), names, speak mode, guest limits and the sub channels.
package com.yy.core.channel;

import java.util.ArrayList;
import java.util.List;

public class MobileChannelInfo {

    /** How members may speak: freely, only admins (chair), or in mic-queue order. */
    public enum SpeakModal {
        Free(0), Chair(1), MicQueue(2);

        private final int number;

        SpeakModal(int number) {
            this.number = number;
        }

        public int number() {
            return number;
        }
    }

    public String name = "";
    public String topSid = "0";
    public String subSid = "0";
    public String parentSid = "0";
    public String topSidStr = "0";
    public String subSidStr = "0";
    public String topName = "";
    public String channelName = "";
    public String channelLogo = "";
    public SpeakModal speakModal = SpeakModal.Free;
    public String speakModalName = "";
    public int guestWaitingTime;
    public int guestMaxLength;
    public boolean hasPassword;
    public long enterChannelTime;
    public int guestAccessLimit;
    public String subChannelCount = "0";
    public List<MobileChannelInfo> subChannels = new ArrayList<>();

    private static long parse(String id) {
        try {
            return id == null || id.isEmpty() ? 0 : Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getTopSid() {
        return parse(topSid);
    }

    public long getSubSid() {
        return parse(subSid);
    }

    /** The id of this channel itself: its sub channel id. */
    public long getSid() {
        return parse(subSid);
    }

    public List<MobileChannelInfo> getChildren() {
        return subChannels;
    }

    public SpeakModal getSpeakModal() {
        return speakModal;
    }

    @Override
    public String toString() {
        return "MobileChannelInfo{topSid=" + topSid + ", subSid=" + subSid + ", channelName='" + channelName
                + "', speakModal=" + speakModal + ", subChannels=" + (subChannels == null ? 0 : subChannels.size()) + "}";
    }
}
