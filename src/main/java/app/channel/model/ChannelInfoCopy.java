/*
 * Snapshots a ChannelInfo so that later edits to the source's listed fields do not reach this
 * holder. The main constructor copies those fields into a fresh ChannelInfo and gives the
 * sub-channel list its own ArrayList. The one-argument constructor delegates with forceFlag false
 * and extras null. The copy is reachable only through getInfo, while extras and forceFlag stay
 * public and writable.
 */
package app.channel.model;

import com.garvato.core.channel.ChannelInfo;

import java.util.ArrayList;
import java.util.Map;

public final class ChannelInfoCopy {

    private ChannelInfo info;

    /**
     * Optional key/value data; it is null when the one-argument constructor is used.
     */
    public Map<String, String> extras;

    public boolean forceFlag;

    public ChannelInfoCopy(final ChannelInfo info) {
        this(info, false, null);
    }

    // Stores a field-by-field copy of the given channel info (or an empty one for null).
    public ChannelInfoCopy(final ChannelInfo info, final boolean forceFlag, final Map<String, String> extras) {
        this.forceFlag = forceFlag;
        // The map is kept by reference, not copied.
        this.extras = extras;
        // A null source yields a default-constructed ChannelInfo, so getInfo never returns null.
        if (info == null) {
            this.info = new ChannelInfo();
        } else {
            final ChannelInfo copy = new ChannelInfo();
            copy.channelLogo = info.channelLogo;
            copy.channelMode = info.channelMode;
            copy.channelName = info.channelName;
            copy.channelTopName = info.channelTopName;
            copy.channelType = info.channelType;
            copy.disableAllText = info.disableAllText;
            copy.disableVisitorText = info.disableVisitorText;
            copy.enterChannelTime = info.enterChannelTime;
            copy.forbidGuestSendUrl = info.forbidGuestSendUrl;
            copy.forbidGuestVoice = info.forbidGuestVoice;
            copy.forbidMemberSendUrl = info.forbidMemberSendUrl;
            copy.guestJoinMaixu = info.guestJoinMaixu;
            copy.guestMaxLength = info.guestMaxLength;
            copy.guestTxtLimit = info.guestTxtLimit;
            copy.guestWaitingTime = info.guestWaitingTime;
            copy.hasPassWord = info.hasPassWord;
            copy.id = info.id;
            copy.is1931Type = info.is1931Type;
            copy.isControlMic = info.isControlMic;
            copy.isDisableMic = info.isDisableMic;
            copy.isGuestLimited = info.isGuestLimited;
            copy.isRootChannel = info.isRootChannel;
            copy.isTxtLimit = info.isTxtLimit;
            copy.needBindMobile = info.needBindMobile;
            copy.onlineCount = info.onlineCount;
            copy.order = info.order;
            copy.parentSid = info.parentSid;
            copy.sitOwner = info.sitOwner;
            // A null list stays at the new object's default. Otherwise the copy gets a new
            // ArrayList, so adding or removing entries on either side does not affect the other,
            // though both lists share the same element objects.
            if (info.subChannelList != null) {
                copy.subChannelList = new ArrayList<>(info.subChannelList);
            }
            copy.subSid = info.subSid;
            copy.templateid = info.templateid;
            copy.topASid = info.topASid;
            copy.topSid = info.topSid;
            copy.txtLimitTime = info.txtLimitTime;
            this.info = copy;
        }
    }

    public ChannelInfo getInfo() {
        return info;
    }
}
