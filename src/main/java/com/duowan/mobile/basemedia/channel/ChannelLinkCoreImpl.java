/*
 * Implements ChannelCore as a facade that holds no channel state: each method passes its arguments
 * unchanged to a singleton and returns that singleton's result. Join, leave, mic queue, channel
 * info, the user cache and tokens all live in ChannelProcessor.INSTANCE, and the fly-ticket flag
 * lives in ChannelFlyTicketTrans.INSTANCE. The one exception is isVoiceTeplate, which asks
 * ChannelBizUtils. Because nothing is cached here, callers see the processor's current values, and
 * any threading or ordering rules come from the processor. The DartsRegister annotation registers
 * the class with ChannelInfoProvider as its dependent.
 */
package com.duowan.mobile.basemedia.channel;

import user.ChannelCore;
import user.ChannelInfoProvider;

import app.channelmodel.ChannelSessionInfo;

import app.channelmodel.ChannelBizUtils;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;

import java.util.HashMap;
import java.util.List;

@DartsRegister(dependent = ChannelInfoProvider.class)
public class ChannelLinkCoreImpl implements ChannelCore {

    private final static String TAG = "ChannelLinkCoreImpl";

    /**
     * The flag is stored in the ChannelFlyTicketTrans singleton, so getFlyTicketTrans reads back
     * this value, and every other user of that singleton shares it.
     */
    public void setFlyTicketTrans(boolean isFlyTicketTrans) {
        ChannelFlyTicketTrans.INSTANCE.setFlyTicketTrans(isFlyTicketTrans);
    }

    public boolean getFlyTicketTrans() {
        return ChannelFlyTicketTrans.INSTANCE.getFlyTicketTrans();
    }

    public boolean isOpenMic() {
        return ChannelProcessor.INSTANCE.isOpenMic();
    }

    /**
     * The three joinChannel overloads differ only in what they pass along: a plain join, a join
     * with a token, and a join carrying an open-channel switch, two byte-array keys and an engine
     * id. The processor chooses how to handle each.
     */
    public void joinChannel(long topSid, long subSid, String version, HashMap<String, String> data) {
        ChannelProcessor.INSTANCE.joinChannel(topSid, subSid, version, data);
    }

    public void joinChannel(long topSid, long subSid, String token, String version, HashMap<String, String> data) {
        ChannelProcessor.INSTANCE.joinChannel(topSid, subSid, token, version, data);
    }

    /**
     * Joins with an existing ChannelSessionInfo instead of a token; the processor does all of the
     * kick-multi handling.
     */
    public void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionInfo sessionInfo, String version, HashMap<String, String> extendInfo) {
        ChannelProcessor.INSTANCE.joinChannelByKickMulti(topSid, subSid, sessionInfo, version, extendInfo);
    }

    public void joinChannel(long topSid, long subSid, boolean disableOpenChannel, byte[] netCadiKey, byte[] netGaint, String appEngineId, HashMap<String, String> data) {
        ChannelProcessor.INSTANCE.joinChannel(topSid, subSid, disableOpenChannel, netCadiKey, netGaint, appEngineId, data);
    }

    public void leaveChannel() {
        ChannelProcessor.INSTANCE.leaveChannel();
    }

    public List<Long> getCurrentMicQueue() {
        return ChannelProcessor.INSTANCE.getCurrentMicQueue();
    }

    public void openMicToGroup() {
        ChannelProcessor.INSTANCE.openMicToGroup();
    }

    public void openMicToGroup(boolean isFirstOpen) {
        ChannelProcessor.INSTANCE.openMicToGroup(isFirstOpen);
    }

    public void closeMicToGroup() {
        ChannelProcessor.INSTANCE.closeMicToGroup();
    }

    @Override
    public ChannelInfo getCurrentChannelInfo() {
        return ChannelProcessor.INSTANCE.getCurrentChannelInfo();
    }

    public long getChannelOwUid() {
        return ChannelProcessor.INSTANCE.getChannelOwUid();
    }

    /**
     * Unlike its neighbours, this check does not consult the processor; it depends only on
     * ChannelBizUtils.isSpecialBusiness.
     */
    public boolean isVoiceTeplate() {

        return ChannelBizUtils.isSpecialBusiness();
    }

    public HashMap<String, String> getExtendInfo() {
        return ChannelProcessor.INSTANCE.getExtendInfo();
    }

    public String getTemplateId() {
        return ChannelProcessor.INSTANCE.getTemplateId();
    }

    @Override
    public long getCurrentTopMicId() {
        return ChannelProcessor.INSTANCE.getCurrentTopMicId();
    }

    public long getTopMicIntervall() {
        return ChannelProcessor.INSTANCE.getTopMicIntervall();
    }

    /**
     * The id is a boxed Long and is not unboxed here, so a null id reaches the processor as null.
     */
    public ChannelUserInfo getCurrentCacheChannelUserInfo(Long userId) {
        return ChannelProcessor.INSTANCE.getCurrentCacheChannelUserInfo(userId);
    }

    public long getSubChannelOnlineCount(long subSid) {
        return ChannelProcessor.INSTANCE.getSubChannelOnlineCount(subSid);
    }

    public String getReToken() {
        return ChannelProcessor.INSTANCE.getReToken();
    }
}
