/*
 * Requests a channel's online audience one page at a time and republishes each reply on the
 * EventBus as a list of AudienceInfo. Two request paths exist. getAudienceList sends a V2 request
 * and posts nothing itself; onProtocolSuccess later turns a V2 reply into an AudiencePage.
 * getOnlineAudienceList sends a UserProto request and posts an AudienceListPage from its
 * subscription. Both paths turn pages into offsets and rebuild entries through the two
 * parseOnlineList overloads, which share lenient number parsing. A separate flag records whether
 * the video subprocess has crashed.
 */
package com.duowan.mobile.basemedia.channel.audience;

import app.channel.model.AudienceListPage;
import app.channel.model.AudiencePage;

import entevent.LoginUserHelper;

import entprotocol.VideoPlayStatusEvent;

import ServiceLocator2.ServiceLocator;

import android.text.TextUtils;

import com.duowan.mobile.basemedia.api.channel.ChannelApi;
import com.duowan.mobile.basemedia.api.channel.audience.AudienceChannelReceiver;
import com.duowan.mobile.basemedia.api.channel.audience.AudienceInfo;
import com.duowan.mobile.basemedia.api.proto.nano.UserProto;
import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.EventBus;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.yy.transvod.preference.OnSubprocessCrashListener;
import com.yy.transvod.preference.Preference;
import com.garvato.core.AbstractBaseCore;
import com.garvato.core.ent.ActBarVisibleEvent;
import com.garvato.core.ent.AudienceVideoElraRen;
import com.garvato.core.ent.ProtocolRegistry;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as the AudienceChannelReceiver implementation. Everything it fetches is announced
 * through EventBus posts rather than returned to the caller.
 */
@DartsRegister(dependent = AudienceChannelReceiver.class)
public class AudienceCoreImpl extends AbstractBaseCore implements AudienceChannelReceiver {
    private static final String TAG = "AudienceCoreImpl";
    /**
     * Set to true by the crash listener. It stays true until setVideoSubProcessCrash clears it.
     */
    private boolean videoSubprocessCrash = false;

    /**
     * Registers the V2 protocol classes first, then this core under the audience service id, so
     * that replies for that service can be matched to these classes.
     */
    public AudienceCoreImpl() {
        AudienceProtocol.registerProtocols();

        ProtocolRegistry.registerCore(AudienceProtocol.ServiceIds.AUDIENCE_SERVICE.longValue(), this);

        // The callback's arguments are only logged. Any crash report just raises the flag.
        Preference.addCrashListener(new OnSubprocessCrashListener() {
            @Override
            public void onSubprocessCrash(String s, boolean b, HashMap map) {
                Logger.info(TAG, "onSubprocessCrash called with: s = [" + s + "], b = [" + b + "], hashMap = [" + map + "]");
                videoSubprocessCrash = true;
            }
        });
    }

    /**
     * The network argument is not read. The request goes out with a default AudienceVideoElraRen,
     * and its reply is handled in onProtocolSuccess.
     */
    @Override
    public void getAudienceList(long toptopId, long subId, int pageNo, int pageSize, int network) {
        if (Logger.isLoggable()) {
            Logger.debug(TAG, "yunfei, getAudienceList: "
                    + "topSid = " + toptopId
                    + ", subSid = " + subId
                    + ", pageNo = " + pageNo
                    + ", pageSize = " + pageSize);
        }
        AudienceProtocol.GetOnlineUserListReqV2 req = new AudienceProtocol.GetOnlineUserListReqV2();
        req.topCid = new Uint32(toptopId);
        req.subCid = new Uint32(subId);
        // Page numbers are 1-based and converted to a row offset. For example, pageNo 3 with
        // pageSize 20 gives offset 40. A pageNo of 0 gives a negative product before it is wrapped
        // in Uint32.
        req.offset = new Uint32((pageNo - 1) * pageSize);
        req.size = new Uint32(pageSize);

        ((ActBarVisibleEvent) ServiceLocator.getService(ActBarVisibleEvent.class)).send(
                req,
                new AudienceVideoElraRen());

        if (Logger.isLoggable()) {
            Logger.debug(TAG, "yunfei getAudienceList req = " + req);
        }
    }

    /**
     * Unlike getAudienceList, this path waits for a typed UserListResp through a Flowable and
     * posts the result itself.
     */
    @Override
    public void getOnlineAudienceList(long toptopId, long subId, int pageNo, int pageSize, int network) {
        if (Logger.isLoggable()) {
            Logger.debug(TAG, "yunfei, getAudienceList: "
                    + "topSid = " + toptopId
                    + ", subSid = " + subId
                    + ", pageNo = " + pageNo
                    + ", pageSize = " + pageSize);
        }
        UserProto.UserListReq req = new UserProto.UserListReq();
        req.channelId = toptopId;
        req.topSid = subId;
        // pageIndex carries a row offset, not a page number: pageNo 2 with pageSize 20 sends 20.
        req.pageIndex = (pageNo - 1) * pageSize;
        // The offset is copied into a final local so the anonymous Consumer below can use it to
        // decide whether this is the last page.
        final int offset = req.pageIndex;
        req.pageSize = pageSize;
        req.extraInfo = new HashMap<>();
        // The current top mic id goes out as a decimal string in the extra info map.
        req.extraInfo.put("firstMicUid", String.valueOf(ChannelApi.Factory.get().getCurrentTopMicId()));

        if (Logger.isLoggable()) {
            Logger.debug(TAG, "yunfei getAudienceList req = " + req);
        }
        ((ActBarVisibleEvent) ServiceLocator.getService(ActBarVisibleEvent.class)).sendAsFlowable(UserProto.UserListResp.class, req, new AudienceVideoElraRen(5000, 2, 0.5f))
                .subscribe(new Consumer<UserProto.UserListResp>() {
                    @Override
                    public void accept(UserProto.UserListResp userListResp) {
                        Logger.debug(TAG, "userListResp:" + userListResp.toString());
                        // The last flag is true when offset plus the users returned reaches
                        // totalCount. For example, offset 20 with 15 users and totalCount 35 gives
                        // 35 >= 35, so this is the last page. A null users array counts as zero,
                        // and parseOnlineList then passes null as the list.
                        EventBus.getDefault().post(new AudienceListPage(
                                userListResp.channelId,
                                userListResp.topSid,
                                parseOnlineList(userListResp.users),
                                offset + (userListResp.users == null ? 0 : userListResp.users.length)
                                        >= userListResp.totalCount));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // On failure only a log line is written. No page event is posted, so
                        // listeners get no signal for this request.
                        Logger.error(TAG, "yunfei, getOnlineAudienceList error = ", throwable);
                    }
                });
    }

    @Override
    public boolean isVideoSubprocessCrash() {
        return videoSubprocessCrash;
    }

    @Override
    public void setVideoSubProcessCrash(boolean crash) {
        Logger.info(TAG, "setVideoSubProcessCrash called with: crash = [" + crash + "]");
        videoSubprocessCrash = crash;
    }

    /**
     * Ignores any protocol whose minor type is not the online-list reply. It also ignores a
     * matching type that is not a GetOnlineUserListRspV2. A matching reply is posted as an
     * AudiencePage.
     */
    public void onProtocolSuccess(LoginUserHelper loginUserHelper) {
        VideoPlayStatusEvent curProtocol = loginUserHelper.getProtocol();
        if (!curProtocol.getMinType().equals(AudienceProtocol.ProtocolTypes.ONLINE_LIST_RSP)) {
            return;
        }
        if (curProtocol instanceof AudienceProtocol.GetOnlineUserListRspV2) {
            AudienceProtocol.GetOnlineUserListRspV2 rsp = (AudienceProtocol.GetOnlineUserListRspV2) curProtocol;
            if (Logger.isLoggable()) {
                Logger.debug(TAG, "yunfei, onReceive: "
                        + "rsp = " + rsp.toString());
            }
            // The page counts as finished only when endFlag equals END_FLAG_YES. Any other value,
            // including the default 0, means more pages follow.
            EventBus.getDefault().post(new AudiencePage(
                    rsp.topCid.longValue(),
                    rsp.subCid.longValue(),
                    parseOnlineList(rsp.userList),
                    rsp.endFlag.equals(AudienceProtocol.GetOnlineUserListRspV2.END_FLAG_YES)));
        }
    }

    /**
     * Returns null for a null list and an empty list for an empty one. Each map is keyed by the
     * UserInfoKeys ids. A missing or non-numeric entry becomes 0 through parseInt and parseLong.
     * Every entry is marked not anonymous.
     */
    private List<AudienceInfo> parseOnlineList(List<Map<Uint32, String>> userList) {
        if (null == userList)
            return null;
        List<AudienceInfo> infos = new ArrayList<>();
        for (Map<Uint32, String> map : userList) {
            AudienceInfo info = new AudienceInfo();
            info.anonymous = Boolean.FALSE;
            info.uid = parseLong(map.get(AudienceProtocol.UserInfoKeys.UID_KEY));
            info.nickName = map.get(AudienceProtocol.UserInfoKeys.NICK_NAME_KEY);
            int level = parseInt(map.get(AudienceProtocol.UserInfoKeys.LEVEL_KEY));
            // A missing or invalid level parses to 0, so the MOB_KEY value is used instead. For
            // example, no LEVEL_KEY and MOB_KEY "7" gives level 7.
            if (level <= 0) {
                level = parseInt(map.get(AudienceProtocol.UserInfoKeys.MOB_KEY));
            }
            info.level = level;
            info.mic = parseInt(map.get(AudienceProtocol.UserInfoKeys.MIC_KEY));
            info.role = parseInt(map.get(AudienceProtocol.UserInfoKeys.ROLE_KEY));
            info.icon = map.get(AudienceProtocol.UserInfoKeys.ICON_KEY);
            info.guard = parseInt(map.get(AudienceProtocol.UserInfoKeys.GUARD_KEY));
            infos.add(info);
        }

        if (Logger.isLoggable()) {
            Logger.debugFormat(TAG, "yunfei, parseOnlineList infos: %s ", infos);
        }
        return infos;
    }

    /**
     * Returns null for a null array. Numeric fields go through the same lenient parsers as the
     * map-based overload, and each entry is marked not anonymous.
     */
    private List<AudienceInfo> parseOnlineList(UserProto.UserData[] userList) {
        if (null == userList)
            return null;
        List<AudienceInfo> infos = new ArrayList<>();
        for (UserProto.UserData user : userList) {
            AudienceInfo info = new AudienceInfo();
            info.anonymous = Boolean.FALSE;
            info.uid = parseLong(user.nickName);
            info.nickName = user.avatarUrl;
            int level = parseInt(user.signature);
            // As in the map overload, a level of 0 or below falls back to a second field.
            if (level <= 0) {
                level = parseInt(user.occupation);
            }
            info.level = level;
            info.mic = parseInt(user.location);
            info.icon = user.birthday;
            info.guard = parseInt(user.school);
            info.sex = parseInt(user.website);

            // Each icon URL is copied only when extras exist and hold a non-empty value. Otherwise
            // the field keeps whatever AudienceInfo starts with.
            if (user.extras != null && !TextUtils.isEmpty(user.extras.get("levelIconUrl"))) {
                info.levelIconUrl = user.extras.get("levelIconUrl");
            }
            if (user.extras != null && !TextUtils.isEmpty(user.extras.get("mobIconUrl"))) {
                info.mobIconUrl = user.extras.get("mobIconUrl");
            }
            if (user.extras != null && !TextUtils.isEmpty(user.extras.get("guardianIconUrl"))) {
                info.guardianIconUrl = user.extras.get("guardianIconUrl");
            }
            infos.add(info);
        }

        if (Logger.isLoggable()) {
            Logger.debugFormat(TAG, "yunfei, parseOnlineList infos: %s ", infos);
        }
        return infos;
    }

    /**
     * Never throws. Null or empty input returns 0 silently. Non-numeric or out-of-range text, such
     * as "12a" or "3000000000", is logged and also returns 0.
     */
    private int parseInt(String str) {
        int ret = 0;
        if (null != str && str.length() != 0) {
            try {
                ret = Integer.parseInt(str);
            } catch (Throwable e) {
                Logger.error(TAG, "yunfei, parseInt error! str = " + str + ", error = ", e);
            }
        }
        return ret;
    }

    /**
     * Same contract as parseInt, widened to long. For example, "3000000000" parses here, but "abc"
     * returns 0 after a log line.
     */
    private long parseLong(String str) {
        long ret = 0;
        if (null != str && str.length() != 0) {
            try {
                ret = Long.parseLong(str);
            } catch (Throwable e) {
                Logger.error(TAG, "yunfei, parseInt error! str = " + str + ", error = ", e);
            }
        }
        return ret;
    }
}
