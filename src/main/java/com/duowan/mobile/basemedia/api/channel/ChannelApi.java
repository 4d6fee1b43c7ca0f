/*
 * Interface for the live channel: its state, joining and leaving, the mic queue and mic requests,
 * admin and forbidden-user lists, online counts and per-channel settings such as the template id
 * and extend info. Callers get the implementation through the nested Factory, which asks
 * ApiManager.INSTANCE for it on every call and keeps no copy of its own. The joinChannel overloads
 * differ only in whether a display name and an auth byte array are passed. joinChannelByKickMulti
 * takes a ChannelSessionInfo instead of a template id.
 */
package com.duowan.mobile.basemedia.api.channel;

import app.channelmodel.ChannelSessionInfo;

import cache.ChannelUserCacheMap;

import android.os.Handler;

import androidx.collection.LongSparseArray;

import com.yy.mobile.util.DontProguardClass;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.channel.ChannelState;
import com.yy.core.channel.basechannel.ChannelUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@DontProguardClass
public interface ChannelApi {
    /**
     * Returns an android.os.Handler; runnables posted to it run on the thread of that handler's
     * Looper.
     */
    public Handler getChannelHandler();

    ChannelState getChannelState();

    /**
     * 更改当前频道状态
     */
    void updateChannelState(ChannelState channelState);

    /**
     * 业务线id
     */
    String getBusinessId();

    ChannelUserCacheMap<ChannelUserInfo> getCurrentChannelUserInfoCacheMap();

    /**
     * 频道的OW UID(OW用户的频道为空)
     */
    long getChannelOwUid();

    String getOfficialChannelNotice();

    boolean isShowRulePoP();

    void setShowRulePoP(boolean isShowRulePop);

    boolean isHasWindowFocus();

    void setWindowFocus(boolean hasWindowFocus);

    /**
     * 频道登录用户权限
     */
    ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo();

    /**
     * 请求频道在线列表
     */
    void requestChannelOnlineList(long sSid, long subSid, int kppGroupId);


    /* ------------start 上麦------------ */
    boolean openMic();

    /**
     * Overload of openMic that also carries whether the request came from a click.
     */
    boolean openMic(boolean isClick);

    boolean openMicToGroup();

    /**
     * Same click flag as openMic(boolean), for the group variant.
     */
    boolean openMicToGroup(boolean isClick);

    boolean isOpenMic();

    void closeMic();

    void closeMicToGroup();
    /* ------------end 上麦------------ */

    long getCurrentTopMicId();

    /**
     * 是否在多人上麦中
     */
    boolean getMicisMulMicaccept();

    boolean getMicisMulMic();

    /**
     * A TreeMap, so iterating it yields the Long keys in ascending order.
     */
    TreeMap<Long, Integer> getSubChannelOnline();

    /**
     * 子频道sid（支持队列）
     */
    LongSparseArray<Long> getMicMultiList();

    /**
     * 某个上麦频道是否存在
     */
    boolean channelJoinExist(long subSid, long micUid);

    String getTemplateId();

    void setTemplateId(String templateId);

    /**
     * 当前上麦顺序队列
     */
    List<Long> getCurrentMicQueue();

    /**
     * 用户是否在麦序中
     */
    boolean isUserInMicOrder(long uid);

    /**
     * Form with neither a display name nor an auth byte array; extendInfo carries extra string
     * key-value pairs.
     */
    void joinChannel(long topSid, long subSid, String templateId, HashMap<String, String> extendInfo);

    /**
     * Adds an auth result byte array to the basic form.
     */
    void joinChannel(final long topSid, final long subSid, final String templateId, final byte[] authResult, final HashMap<String, String> extendInfo);

    /**
     * Adds a display name to the basic form.
     */
    void joinChannel(final long topSid, final long subSid, final String templateId, final String name, final HashMap<String, String> extendInfo);

    /**
     * Takes both a display name and an auth byte array.
     */
    void joinChannel(final long topSid, final long subSid, final String templateId, final String name, final byte[] auth_result, final HashMap<String, String> extendInfo);

    /**
     * Joins using a ChannelSessionInfo in place of a template id, with a name and extendInfo.
     */
    void joinChannelByKickMulti(long topSid, long subSid, ChannelSessionInfo channelSessionInfo, String name, HashMap<String, String> extendInfo);

    void leaveChannel();

    /**
     * Overload of leaveChannel that carries extra string key-value pairs.
     */
    void leaveChannel(Map<String, String> extendInfo);

    void sessMicJoinReq();

    void sessMicMuteReq(boolean isMute);

    void sessMicTuorenReq(long uid);

    void sessMicLeaveReq();

    void sessMicKickOffReq(long uid);

    void sessMicDisableReq(boolean isDisable);

    /**
     * 邀请用户连麦
     */
    void sessInviteChorusMicReq(long sid, boolean needForceOpenMic);

    /**
     * 取消邀请用户加入麦序
     */
    void cancelInviteModChorusMic(long ssid, long sid, long targetUserUid);

    /**
     * 邀请用户加入麦序
     */
    void micInviteModChorusMic(long ssid, long sid, long targetUserUid);

    /**
     * 禁言频道内所有文字
     *
     * @param forbid_type 禁言类型
     */
    void forbidSubChannelText(long asid, long ssid, int forbid_type);

    /**
     * 禁言用户文字
     *
     * @param sid            子频道
     * @param ssid           小频道
     * @param forbidden      禁文字 true forbidden
     * @param forbiddenId    被禁者
     * @param password_retby 频道密码
     */
    void forbidUserComment(long sid, long ssid, boolean forbidden, long forbiddenId, byte[] password_retby);

    /**
     * 请求禁言和限制聊天信息
     */
    void reqeustUserChatCtrl(long sessionId);

    List<Long> getSubscribedMutiChannelSSidList();

    void getSubChannelDisableInfo(long sid, long ssid);

    /**
     * Moves within the top channel topSid to ssid, passing a template id, a password string and
     * extendInfo.
     */
    void changeSubChannel(long topSid, long ssid, boolean expandTempChannel, String templateId, String pwd, HashMap<String, String> extendInfo);

    String getReToken();

    String getReComeType();
    /**
     * 获取当前频道管理员列表信息
     */
    ChannelAdminListInfo getCurrentChannelAdminListInfo();

    LongSparseArray<AdminInfo> getCurrentChannelVPAdminListInfo();

    ChannelUserInfo getCurrentCacheChannelUserInfo(Long uid);

    /**
     * 獲取當前主頻道的信息
     */
    ChannelInfo getCurrentChannelInfo();

    List<ChannelInfo> getChannelInfoList();

    ChannelInfo getLastChannelInfo();

    long getTopMicIntervall();

    int getTopMicIntervaladdMic();

    /**
     * 频道在线人数
     */
    int getChannelTotalOnlineCount();

    /**
     * Returned as a concrete ArrayList of user ids, as is getForbiddenVoiceUserIdList below.
     */
    ArrayList<Long> getForbiddenTextUserIdList();

    ArrayList<Long> getForbiddenVoiceUserIdList();

    void requestChannelInfoList();

    AdminInfo getChannelAdminRoles(long uid);

    /**
     * Pairs with shouldUseNonMixVideo, which reads the setting this call updates.
     */
    void updateUseNonMixVideo(boolean isUseNonMixVideo);

    boolean shouldUseNonMixVideo();

    HashMap<String, String> getExtendInfo();

    void requestChannelUserInfos(long[] topSidWithUids);

    long getJoiningTopSid();

    long getJoiningSubSid();

    boolean getChangSubChanneling();

    int getSubChannelOnlineCount(long sid);

    @DontProguardClass
    class Factory {
        /**
         * Looks the instance up on each call, so it reflects whatever ApiManager currently holds.
         */
        public static ChannelApi get() {
            return ApiManager.INSTANCE.getChannelApi();
        }
    }

}
