/*
 * Static helpers for channel data. One pair of methods keeps per-subchannel passwords in
 * ChannelLinkPref preferences in encoded form, keyed by the top and sub channel ids, so saving and
 * reading must use the same pair of ids. The other methods copy fields from event provider and
 * source interfaces into new model objects, and a few of them derive flags from the sentinel ids 0
 * and -1. None of the methods holds state.
 */
package com.duowan.mobile.basemedia.channel;

import channelevent.ChannelKickoffSource;
import channelevent.ChannelKickoffSourceEx;
import sessionevents.ChannelLeaveProvider;
import sessionevents.ChannelMemberListProvider;
import sessevent.ChannelSessionSource;

import channeluser.ChannelUserEntry;

import app.channelmodel.ChannelSessionInfo;

import app.channelmodel.ChannelMembersData;
import app.channelmodel.ChannelTagMap;
import channelmodel.ChannelTemplateInfo;
import channelmodel.SessionInfo;
import sessionevents.KickOffnotifyEventArgs;
import app.channelmodel.ChannelUserInfo2;

import com.duowan.mobile.basemedia.api.event.OtherUserCurrentChannelKickoffInfo;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.SmartCallback;
import com.yy.mobile.util.StringUtils2;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefHelper;

public class ChannelProcessorUtil {

    private static final String TAG = "ChannelProcessorUtil";

    /**
     * 需要保存的 prefix。
     */
    public static final String SUB_PWD_PREFIX = "sub_pwd_";

    /**
     * Builds the key from both ids, reads the stored encoded value and decodes it with
     * SmartCallback.decode. It never returns null: a missing value or any exception, which is only
     * logged, yields an empty string.
     */
    public static String getSavedChannelPassword(long topSid, long subSid) {
        String password = null;
        try {
            // Key example: topSid 100 and subSid 200 give "sub_pwd_100_200"; saveChannelPassword
            // builds the same key.
            String key = SUB_PWD_PREFIX + topSid + "_" + subSid;
            String encodedPassword = ((PrefHelper) ChannelLinkPref.getInstance()).getString(key);
            if (!StringUtils2.isEmpty(encodedPassword)) {
                password = SmartCallback.decode(encodedPassword);
            }

        } catch (Throwable e) {
            Logger.error(TAG, "getSavedChannelPassword error! topSid = " + topSid + ", subSid = " + subSid, e);
        }

        if (null == password) {
            password = "";
        }
        return password;
    }

    /**
     * Encodes the password and stores it under the same key that getSavedChannelPassword reads. An
     * empty password returns at once, so this method cannot clear a stored password.
     */
    public static void saveChannelPassword(long topSid, long subSid, String password) {

        if (StringUtils2.isEmpty(password)) {
            return;
        }

        try {
            String encodedPassword = SmartCallback.encode(password);

            String key = SUB_PWD_PREFIX + topSid + "_" + subSid;
            // Skips the preference write when the stored value already equals the new encoded
            // value; any exception from encoding or storage is logged and swallowed.
            if (NumberUtil.isEqual(((PrefHelper) ChannelLinkPref.getInstance()).getString(key), encodedPassword)){
                return;
            }
            ((PrefHelper) ChannelLinkPref.getInstance()).putString(key, encodedPassword);

        } catch (Throwable e) {
            Logger.error(TAG, "saveChannelPassword error! topSid = " + topSid + ", subSid = " + subSid, e);
        }
    }

    public static ChannelUserInfo2 toChannelLeave(ChannelLeaveProvider provider) {
        ChannelUserInfo2 userInfo = new ChannelUserInfo2();
        userInfo.setTopSid(provider.getTopSid());
        userInfo.setASid(provider.getASid());
        userInfo.setContext(provider.getContext());
        userInfo.uid = provider.getUid();
        userInfo.name = provider.getName();
        userInfo.avatarUrl = provider.getAvatarUrl();
        userInfo.signature = provider.getSignature();
        return userInfo;
    }

    /**
     * Copies the kick fields and sets kickType to 0, because this source type carries no kick
     * type; toKickoffInfoWithType is the variant that copies it.
     */
    public static OtherUserCurrentChannelKickoffInfo toKickoffInfo(ChannelKickoffSource source) {
        OtherUserCurrentChannelKickoffInfo kickArgs = new OtherUserCurrentChannelKickoffInfo();
        kickArgs.uid = source.getUid();
        kickArgs.mAdmin = source.isAdmin();
        kickArgs.secs = source.getSecs();
        kickArgs.reason = source.getReason();
        kickArgs.toSubSid = source.getToSubSid();
        kickArgs.kickType = 0;
        return kickArgs;
    }

    public static OtherUserCurrentChannelKickoffInfo toKickoffInfoWithType(ChannelKickoffSourceEx source) {
        OtherUserCurrentChannelKickoffInfo kickArgs = new OtherUserCurrentChannelKickoffInfo();
        kickArgs.uid = source.getUid();
        kickArgs.mAdmin = source.isAdmin();
        kickArgs.secs = source.getSecs();
        kickArgs.reason = source.getReason();
        kickArgs.toSubSid = source.getToSubSid();
        kickArgs.kickType = source.getKickType();
        return kickArgs;
    }

    /** A kick notice's session: disabled when the user is moved to another channel (toChannel). */
    public static SessionInfo toChannelTemplate(KickOffnotifyEventArgs args) {
        SessionInfo sessionInfo = new SessionInfo();
        sessionInfo.setTopSid(args.getTopSid());
        sessionInfo.setSubSid(args.getSubSid());
        sessionInfo.uid = args.getUid();
        sessionInfo.toChannel = args.getToChannel();
        sessionInfo.kickType = args.getKickType();
        // Examples: toChannel 5 gives enabled false, while toChannel 0 or -1 gives true.
        sessionInfo.enabled = args.getToChannel() == 0 || args.getToChannel() == -1;
        return sessionInfo;
    }

    /**
     * Copies every kick field of the extended source and derives toSubSidEmpty from the target
     * subchannel id: toSubSid -1 or 0 gives true, and any other value, such as 300, gives false.
     */
    public static ChannelTemplateInfo toChannelTemplateDetail(ChannelKickoffSourceEx source) {
        ChannelTemplateInfo channelTemplateInfo = new ChannelTemplateInfo();
        channelTemplateInfo.setTopSid(source.getTopSid());
        channelTemplateInfo.setASid(source.getASid());
        channelTemplateInfo.setContext(source.getContext());
        channelTemplateInfo.uid = source.getUid();
        channelTemplateInfo.endTime = source.getEndTime();
        channelTemplateInfo.admin = source.isAdmin();
        channelTemplateInfo.toSubSid = source.getToSubSid();
        channelTemplateInfo.secs = source.getSecs();
        channelTemplateInfo.kickType = source.getKickType();
        channelTemplateInfo.reason = source.getReason();
        channelTemplateInfo.toSubSidEmpty = (source.getToSubSid() == -1 || source.getToSubSid() == 0);
        return channelTemplateInfo;
    }

    /**
     * Copies only the long and byte value maps of a member entry into a new ChannelTagMap, the
     * per-member form that toChannelMemberList uses.
     */
    public static ChannelTagMap toChannelUserEntry(ChannelUserEntry entry){
        ChannelTagMap userEntry = new ChannelTagMap();
        userEntry.longValues = entry.getLongValues();
        userEntry.byteValues = entry.getByteValues();
        return userEntry;
    }


    /**
     * Copies the ids and uids, then converts each member entry with toChannelUserEntry into an
     * array of the same length and order.
     */
    public static ChannelMembersData toChannelMemberList(ChannelMemberListProvider channelMemberListProvider) {
        ChannelMembersData channelMembersData = new ChannelMembersData();
        channelMembersData.setTopSid(channelMemberListProvider.getTopSid());
        channelMembersData.setASid(channelMemberListProvider.getASid());
        channelMembersData.setContext(channelMemberListProvider.getContext());
        channelMembersData.uids = channelMemberListProvider.getUids();
        // With an empty member list the array is never created, so members keeps whatever value
        // the ChannelMembersData constructor gave it.
        if (channelMemberListProvider.getMembers().size() > 0) {
            channelMembersData.members = new ChannelTagMap[channelMemberListProvider.getMembers().size()];

            for (int i = 0; i < channelMemberListProvider.getMembers().size(); i++) {
                // Each element is cast to ChannelUserEntry, so an element of another type throws
                // ClassCastException.
                channelMembersData.members[i] = ChannelProcessorUtil.toChannelUserEntry((ChannelUserEntry) channelMemberListProvider.getMembers().get(i));
            }
        }

        return channelMembersData;
    }

    /**
     * Copies the ids and the session's start and end times unchanged.
     */
    public static ChannelSessionInfo toChannelSession(
            ChannelSessionSource channelSession) {
        ChannelSessionInfo channelSessionInfo = new ChannelSessionInfo();
        channelSessionInfo.setTopSid(channelSession.getTopSid());
        channelSessionInfo.setASid(channelSession.getASid());
        channelSessionInfo.setContext(channelSession.getContext());
        channelSessionInfo.startTime = channelSession.getStartTime();
        channelSessionInfo.endTime = channelSession.getEndTime();
        return channelSessionInfo;
    }

}
