// Stand-in for the channel core's ChannelInfo (com.garvato.core.channel; also imported as
// com.yy.core.channel.ChannelInfo): one channel (top or sub) as the channel service describes it,
// with its ids, names, speak mode, guest limits and sub channels.
package com.garvato.core.channel;

import java.util.ArrayList;
import java.util.List;

public class ChannelInfo implements Cloneable {

    /** The close reason set when joining failed because the channel is not whitelisted or failed audit (join error 29). */
    public static final int CLOSE_REASON_AUDIT_FAILED = 29;

    public enum ChannelType {
        NULL_TYPE, Base_Type, Ent_Type, Ent_1931_Type, Game_Type, Love_Type, Pc_Type, PK_Type, Skill_Type, Voice_Type, PK, FRIEND, VOICE_ROOM
    }

    public enum ChannelMode {
        Free_Mode, ADMIN_Mode, MicQueue_Mode
    }

    /** The channel's general style, given by the service as a number. */
    public enum ChannelGeneralStyle {
        Default_Style, Style_1, Style_2, Style_3;

        public static ChannelGeneralStyle getName(int value) {
            ChannelGeneralStyle[] all = values();
            return value >= 0 && value < all.length ? all[value] : Default_Style;
        }
    }

    public long id;
    public long topASid;
    public long topSid;
    public long subSid;
    public long parentSid;
    public String channelTopName = "";
    public String channelName = "";
    public String channelLogo = "";
    public String templateid = "";
    public ChannelType channelType = ChannelType.NULL_TYPE;
    public ChannelMode channelMode = ChannelMode.Free_Mode;
    public ChannelGeneralStyle channelStyle1 = ChannelGeneralStyle.Default_Style;
    public String channelStyle2 = "";
    public Boolean hasPassWord = false;
    public int order;
    public boolean isRootChannel;
    public int onlineCount;
    public List<ChannelInfo> subChannelList = new ArrayList<>();
    public int guestWaitingTime;
    public int guestMaxLength;
    public int guestAccessLimit;
    public boolean forbidGuestSendUrl;
    public boolean forbidMemberSendUrl;
    public boolean needBindMobile;
    public boolean isGuestLimited;
    public boolean forbidGuestVoice;
    public boolean guestJoinMaixu;
    public boolean guestSendMsgLimit;
    public long enterChannelTime;
    public boolean isTxtLimit;
    public int txtLimitTime;
    public boolean guestTxtLimit;
    public boolean is1931Type;
    public boolean disableAllText;
    public boolean disableVisitorText;
    public boolean isControlMic;
    public boolean isDisableMic;
    public long sitOwner;
    public long sitMicorTime;
    public int microTime;
    public int closeReason;

    /** A copy of the given channel (an empty one for null); the sub channel list is a new list of the same entries. */
    public static ChannelInfo toChannelInfo(ChannelInfo info) {
        return info == null ? new ChannelInfo() : info.clone();
    }

    @Override
    public ChannelInfo clone() {
        try {
            ChannelInfo copy = (ChannelInfo) super.clone();
            copy.subChannelList = subChannelList == null ? null : new ArrayList<>(subChannelList);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The short (displayed) channel id. */
    public long getShortId() {
        return topASid;
    }

    public void markCloseReasonAsAuditFailed() {
        closeReason = CLOSE_REASON_AUDIT_FAILED;
    }

    /** Clears the close reason (the channel counts as not closed). */
    public void resetCloseReason() {
        closeReason = 0;
    }

    /** Back to the state of a channel never joined. */
    public void reset() {
        ChannelInfo empty = new ChannelInfo();
        id = empty.id; topASid = 0; topSid = 0; subSid = 0; parentSid = 0;
        channelTopName = ""; channelName = ""; channelLogo = ""; templateid = "";
        channelType = empty.channelType; channelMode = empty.channelMode; channelStyle1 = empty.channelStyle1; channelStyle2 = "";
        hasPassWord = false; order = 0; isRootChannel = false; onlineCount = 0; subChannelList = new ArrayList<>();
        guestWaitingTime = 0; guestMaxLength = 0; guestAccessLimit = 0; forbidGuestSendUrl = false; forbidMemberSendUrl = false;
        needBindMobile = false; isGuestLimited = false; forbidGuestVoice = false; guestJoinMaixu = false; guestSendMsgLimit = false;
        enterChannelTime = 0; isTxtLimit = false; txtLimitTime = 0; guestTxtLimit = false; is1931Type = false;
        disableAllText = false; disableVisitorText = false; isControlMic = false; isDisableMic = false;
        sitOwner = 0; sitMicorTime = 0; microTime = 0; closeReason = 0;
    }

    @Override
    public String toString() {
        return "ChannelInfo{topASid=" + topASid + ", topSid=" + topSid + ", subSid=" + subSid + ", channelName='" + channelName
                + "', channelType=" + channelType + ", channelMode=" + channelMode + ", templateid='" + templateid + "'}";
    }
}
