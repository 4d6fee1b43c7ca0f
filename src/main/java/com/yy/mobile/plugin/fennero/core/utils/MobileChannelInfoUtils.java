/*
 * Converts channel data into the MobileChannelInfo display model, covering the given channel, its
 * children and their children. It also converts both ways between channel mode and speak modal.
 * parseMobileChannelInfoOne copies a single node. parseMobileChannelInfo applies it across the
 * tree, and every public method first logs its call and arguments through LogInjectManager.
 */
package com.yy.mobile.plugin.fennero.core.utils;

import com.baidu.yy.mobile.pandora.base.LogInjectManager;
import com.garvato.core.channel.ChannelInfo;
import com.yy.core.channel.MobileChannelInfo;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class MobileChannelInfoUtils {
    private final static String TAG = "MobileChannelInfoUtils";

    /**
     * channel模式 转麦控模式
     */
    public static MobileChannelInfo.SpeakModal channelModeToSpeakModal(ChannelInfo.ChannelMode channelMode) {
        LogInjectManager.info("Inject_MobileChannelInfoUtils", new Object[]{"channelMode2SpeakModal", channelMode});
        Objects.requireNonNull(channelMode);
        return ((channelMode == ChannelInfo.ChannelMode.Free_Mode)? MobileChannelInfo.SpeakModal.Free : ((channelMode == ChannelInfo.ChannelMode.ADMIN_Mode)? MobileChannelInfo.SpeakModal.Chair : MobileChannelInfo.SpeakModal.MicQueue));
    }

    /**
     * 通过麦控模式获取频道麦控模式名称
     */
    public static String getSpeakModalName(MobileChannelInfo.SpeakModal speakModal) {
        LogInjectManager.info("Inject_MobileChannelInfoUtils", new Object[]{"getSpeakModalName", speakModal});
        String speakModalName;
        switch (speakModal) {
            case Free:
                speakModalName = "自由模式";
                break;
            case Chair:
                speakModalName = "主席模式";
                break;
            case MicQueue:
            default:
                speakModalName = "麦序模式";
                break;
        }
        return speakModalName;
    }

    /**
     * 将ChannelInfo信息转化为MobileChannelInfo信息
     */
    public synchronized static void parseMobileChannelInfo(ChannelInfo channelInfo, List<ChannelInfo> subChannels, MobileChannelInfo mobileChannelInfo) {
        LogInjectManager.info("Inject_MobileChannelInfoUtils",
                new Object[]{"parseMobileChannelInfo", channelInfo, subChannels, mobileChannelInfo});
        Logger.debugf(TAG,"parseMobileChannelInfo ChannelInfo:%s MobileChannelInfo:%s",channelInfo,mobileChannelInfo);
        if (mobileChannelInfo == null || channelInfo == null) {
            return;
        }

        List<ChannelInfo> subChannelsList = new ArrayList<>(subChannels);
        parseMobileChannelInfoOne(channelInfo, mobileChannelInfo);

        // An empty child list returns here and leaves the existing mobileChannelInfo.subChannels
        // untouched.
        if (StringUtils.isListEmpty(subChannelsList)) {
            return;
        }
        // Requires mobileChannelInfo.subChannels to be non-null. Old children are dropped before
        // the fresh ones are added.
        mobileChannelInfo.subChannels.clear();
        for (ChannelInfo subChannelInfo : subChannelsList) {
            MobileChannelInfo mobileTwoChannel = new MobileChannelInfo();
            // topName is seeded from the parent first, so a child with an empty channelTopName
            // inherits it, because parseMobileChannelInfoOne keeps the existing value when the
            // source is empty.
            mobileTwoChannel.topName = mobileChannelInfo.topName;
            parseMobileChannelInfoOne(subChannelInfo, mobileTwoChannel);

            if (!StringUtils.isListEmpty(subChannelInfo.subChannelList)) {
                // A newly built node may have no list yet, so one is created here, or an existing
                // one is cleared before third-level nodes are added.
                if (mobileTwoChannel.subChannels == null) {
                    mobileTwoChannel.subChannels = new ArrayList<>();
                } else {
                    mobileTwoChannel.subChannels.clear();
                }

                for (ChannelInfo threeChannel : subChannelInfo.subChannelList) {
                    MobileChannelInfo mobileThreeChannel = new MobileChannelInfo();
                    mobileThreeChannel.topName = mobileChannelInfo.topName;
                    parseMobileChannelInfoOne(threeChannel, mobileThreeChannel);
                    mobileTwoChannel.subChannels.add(mobileThreeChannel);
                }
            }
            mobileChannelInfo.subChannels.add(mobileTwoChannel);
        }
    }

    /**
     * Sids are always overwritten as strings. Names and logo keep their previous value when the
     * source is empty. speakModal changes only when the source has a mode, and the modal name
     * follows whatever modal is then set. subChannelCount is set only for a non-empty child list,
     * so 3 children give "3" and none leaves the old value.
     */
    private static void parseMobileChannelInfoOne(ChannelInfo channelInfo, MobileChannelInfo mobileChannelInfo) {
        LogInjectManager.info("Inject_MobileChannelInfoUtils", new Object[]{"parseMobileChannelInfoOne", channelInfo, mobileChannelInfo});
        if (mobileChannelInfo == null || channelInfo == null) {
            return;
        }
        mobileChannelInfo.topSid = String.valueOf(channelInfo.topSid);
        mobileChannelInfo.subSid = String.valueOf(channelInfo.subSid);
        mobileChannelInfo.parentSid = String.valueOf(channelInfo.parentSid);
        mobileChannelInfo.topName = StringUtils.isStringEmpty(channelInfo.channelTopName) ? mobileChannelInfo.topName : channelInfo.channelTopName;
        mobileChannelInfo.channelName = StringUtils.isStringEmpty(channelInfo.channelName) ? mobileChannelInfo.channelName : channelInfo.channelName;
        mobileChannelInfo.channelLogo = StringUtils.isStringEmpty(channelInfo.channelLogo) ? mobileChannelInfo.channelLogo : channelInfo.channelLogo;
        if (channelInfo.channelMode != null) {
            mobileChannelInfo.speakModal = channelModeToSpeakModal(channelInfo.channelMode);
        }
        if (mobileChannelInfo.speakModal != null) {
            mobileChannelInfo.speakModalName = getSpeakModalName(mobileChannelInfo.speakModal);
        }
        mobileChannelInfo.guestWaitingTime = channelInfo.guestWaitingTime;
        mobileChannelInfo.guestMaxLength = channelInfo.guestMaxLength;
        mobileChannelInfo.hasPassword = channelInfo.hasPassWord;
        mobileChannelInfo.enterChannelTime = channelInfo.enterChannelTime;
        mobileChannelInfo.guestAccessLimit = channelInfo.guestAccessLimit;
        if (!StringUtils.isListEmpty(channelInfo.subChannelList)) {
            mobileChannelInfo.subChannelCount = String.valueOf(channelInfo.subChannelList.size());
        }
    }

    /**
     * 麦控模式转channel模式
     */
    public static ChannelInfo.ChannelMode speakModalToChannelMode(MobileChannelInfo.SpeakModal speakModal) {
        LogInjectManager.info("Inject_MobileChannelInfoUtils", new Object[]{"speakModal2ChannelMode", speakModal});
        Objects.requireNonNull(speakModal);
        return ((speakModal == MobileChannelInfo.SpeakModal.Free)? ChannelInfo.ChannelMode.Free_Mode : ((speakModal == MobileChannelInfo.SpeakModal.Chair)? ChannelInfo.ChannelMode.ADMIN_Mode : ChannelInfo.ChannelMode.MicQueue_Mode));
    }

}
