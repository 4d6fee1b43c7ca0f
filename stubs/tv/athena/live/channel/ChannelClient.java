// Stand-in for the channel SDK's client (tv.athena.live.channel): the signed-in user's session with the in-process RoomServer. It knows the channel the user is in, the user's power there and the mic queue last fetched, and tells the registered handlers of each join and leave and of each kick out of its channel. The sub channel admin query, the asked users' channel details and a page of a sub channel's members are answered from the server's members and roles, and a bulletin update is kept there; an admin's role changes, kicks and channel property updates go to the server and are answered as operation results; the other requests whose arguments and answers are the plug-in's own types (ChannelApiArgs, result events) are refused through the callback's onFailure.
package tv.athena.live.channel;

import com.bratevik.api.sess.SessEvent;
import com.bratevik.api.svc.SvcEvent;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelLoginUserPowerInfo;
import com.garvato.core.user.UserInfo;
import com.yy.core.channel.basechannel.ChannelUserInfo;
import com.yy.core.channel.entity.AdminInfo;
import com.yy.core.room.bean.ChannelAdminListInfo;
import com.yy.mobile.EventBus;
import com.yy.mobile.sdkwrapper.ListenerCalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cache.ChannelUserCacheMap;
import channelapi.ChannelApiArgs;
import channelevent.ChannelKickoffSourceEx;
import channeluser.ChannelUserEntry;
import sessdata.ChannelRolerEntry;
import sessionevents.KickOffnotifyEventArgs;
import sessionevents.UserInfoListResult;
import sessionevents.UserInfoPageResult;
import sessevent.SubChannelAdminListResult;

import tv.athena.live.channel.api.IChannelApi;
import tv.athena.live.channel.api.IMicApi;
import tv.athena.live.channel.api.IPublicTextApi;
import tv.athena.live.channel.api.JoinResult;

public final class ChannelClient implements IChannelService, IChannelApi, IPublicTextApi, RoomServer.Client {
    public static final ChannelClient INSTANCE = new ChannelClient();
    public static final int NOT_SERVED = 501;

    private final RoomServer server = RoomServer.INSTANCE;
    private final ListenerCalls channelHandlers = new ListenerCalls();
    private final ListenerCalls micHandlers = new ListenerCalls();
    private final IMicApi micApi = new IMicApi() {
        @Override
        public void addEventHandler(Object handler) {
            micHandlers.add(handler);
        }

        @Override
        public void removeEventHandler(Object handler) {
            micHandlers.remove(handler);
        }
    };
    private volatile Object bzInfoProvider;
    private long topSid;
    private long subSid;
    /** The user the session joined as (a sign-in change later leaves as this user). */
    private long sessionUid;
    /** The channel of a refused join, until the leave that follows it. */
    private long joiningTopSid;
    private long lastTopSid;
    private long lastSubSid;
    private Object channelState;
    private ChannelInfo currentChannel = new ChannelInfo();
    private List<Long> micQueue = new ArrayList<>();
    private List<Long> chorus = new ArrayList<>();
    private long micQueueTime;

    private ChannelClient() {
        server.addClient(this);
    }

    // ---- IChannelService
    @Override
    public IChannelApi getChannelApi() {
        return this;
    }

    @Override
    public IMicApi getMicApi() {
        return micApi;
    }

    @Override
    public IPublicTextApi getPublicTextApi() {
        return this;
    }

    @Override
    public void setBzInfoProvider(Object provider) {
        bzInfoProvider = provider;
    }

    /** The signed-in user, as the business info provider tells; 0 without one. */
    public long getUid() {
        Object provider = bzInfoProvider;
        if (provider == null) {
            return 0;
        }
        try {
            // the provider is often an anonymous class: its public method is reached through setAccessible
            java.lang.reflect.Method method = provider.getClass().getMethod("getUid");
            method.setAccessible(true);
            Object uid = method.invoke(provider);
            return uid instanceof Number ? ((Number) uid).longValue() : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    // ---- session state
    public synchronized long getTopSid() {
        return topSid;
    }

    public synchronized long getSubSid() {
        return subSid;
    }

    public synchronized boolean isInChannel() {
        return topSid != 0;
    }

    /** Joins through the server and tells the handlers the result. */
    public JoinResult join(long newTopSid, long newSubSid, String password, String fromOperator) {
        long uid = getUid();
        int code;
        synchronized (this) {
            if (topSid != 0 && topSid != newTopSid) {
                server.leave(sessionUid, topSid);
                lastTopSid = topSid;
                lastSubSid = subSid;
            }
            code = server.join(uid, newTopSid, newSubSid, password);
            joiningTopSid = code == RoomServer.OK || topSid != 0 ? 0 : newTopSid;
            if (code == RoomServer.OK) {
                topSid = newTopSid;
                subSid = newSubSid;
                sessionUid = uid;
                currentChannel = new ChannelInfo();
                currentChannel.topSid = newTopSid;
                currentChannel.subSid = newSubSid;
                currentChannel.enterChannelTime = System.currentTimeMillis();
            }
        }
        JoinResult result = new JoinResult(fromOperator, new JoinResult.JoinRes(newTopSid, newSubSid, code));
        channelHandlers.call("onJoinChannelResultEvent", result);
        channelHandlers.call("onJoinChannelResult", result);
        if (code == RoomServer.OK) {
            refreshMicQueue();
        }
        return result;
    }

    /** Moves to another sub channel of the current channel; returns the server's code. */
    public int changeSubChannel(long newTopSid, long newSubSid, String password) {
        long uid = getUid();
        synchronized (this) {
            if (newTopSid != topSid) {
                return RoomServer.NOT_IN_CHANNEL;
            }
            int code = server.join(uid, newTopSid, newSubSid, password);
            if (code == RoomServer.OK) {
                subSid = newSubSid;
                currentChannel.subSid = newSubSid;
            }
            return code;
        }
    }

    /** Leaves the current channel (or the channel of a refused join) and tells the handlers. */
    public void leave() {
        long left;
        synchronized (this) {
            left = topSid != 0 ? topSid : joiningTopSid;
            joiningTopSid = 0;
            if (left == 0) {
                return;
            }
            if (topSid != 0) {
                server.leave(sessionUid, topSid);
                lastTopSid = topSid;
                lastSubSid = subSid;
                topSid = 0;
                subSid = 0;
                currentChannel = new ChannelInfo();
                micQueue = new ArrayList<>();
                chorus = new ArrayList<>();
            }
        }
        channelHandlers.call("onLeaveChannelResultEvent", left);
        channelHandlers.call("onLeaveChannelResult", left);
    }

    /** Fetches the mic queue and chorus list of the current sub channel from the server. */
    public synchronized void refreshMicQueue() {
        if (topSid != 0) {
            micQueue = server.getMicQueue(topSid, subSid);
            chorus = server.getChorus(topSid, subSid);
            micQueueTime = System.currentTimeMillis();
        }
    }

    public synchronized List<Long> getMicQueue() {
        return new ArrayList<>(micQueue);
    }

    public synchronized List<Long> getChorus() {
        return new ArrayList<>(chorus);
    }

    public synchronized long getMicQueueTime() {
        return micQueueTime;
    }

    // ---- IChannelApi
    @Override
    public void addEventHandler(Object handler) {
        channelHandlers.add(handler);
    }

    @Override
    public void removeEventHandler(Object handler) {
        channelHandlers.remove(handler);
    }

    @Override
    public synchronized ChannelInfo getCurrentChannel() {
        if (topSid != 0) {
            currentChannel.onlineCount = server.getOnlineCount(topSid);
            currentChannel.hasPassWord = server.hasPassword(topSid, subSid);
        }
        return currentChannel;
    }

    @Override
    public synchronized ChannelLoginUserPowerInfo getCurrentChannelLoginUserPowerInfo() {
        ChannelLoginUserPowerInfo info = new ChannelLoginUserPowerInfo();
        long uid = getUid();
        info.topSid = topSid;
        info.subSid = subSid;
        info.userId = uid;
        if (topSid != 0) {
            int role = server.getRole(topSid, uid);
            if (role != 0) {
                // a user the server gave no role has none in the map (readers take the plain user's)
                info.channelRolerMap.put(topSid, role);
            }
            boolean admin = role >= RoomServer.ADMIN_ROLE;
            info.disableText = server.isTextForbidden(uid, topSid, subSid);
            info.disableVoice = server.isMicMuted(uid, topSid, subSid);
            info.inSpeakableList = server.getMicQueue(topSid, subSid).contains(uid);
            info.hasUpdateChannelInfo = admin;
            info.hasDirectKickUserRight = admin;
        }
        return info;
    }

    @Override
    public synchronized ChannelAdminListInfo getCurrentChannelAdminListInfo() {
        ChannelAdminListInfo info = new ChannelAdminListInfo();
        if (topSid != 0) {
            for (long uid : server.getAdmins(topSid)) {
                AdminInfo admin = new AdminInfo();
                admin.uid = uid;
                admin.role = server.getRole(topSid, uid);
                admin.preRole = admin.role;
                info.channelAdminMap.put(uid, admin);
            }
        }
        return info;
    }

    @Override
    public synchronized ChannelUserCacheMap<ChannelUserInfo> getCurrentChannelUserListInfo() {
        ChannelUserCacheMap<ChannelUserInfo> users = new ChannelUserCacheMap<>();
        if (topSid != 0) {
            for (long uid : server.getMembers(topSid, subSid)) {
                users.put(uid, channelUser(uid, topSid, subSid));
            }
        }
        return users;
    }

    private ChannelUserInfo channelUser(long uid, long userTopSid, long userSubSid) {
        ChannelUserInfo user = new ChannelUserInfo();
        user.userId = uid;
        user.uid = uid;
        user.topSid = userTopSid;
        user.subSid = userSubSid;
        user.channelRolerMap.put(userTopSid, server.getRole(userTopSid, uid));
        return user;
    }

    /** A member as the service sends it: uid, channel and sub channel, its nick (the server keeps none: empty), and the role the server gave it in the channel (none for a plain user). */
    private ChannelUserEntry userEntry(long uid, long userTopSid, long userSubSid) {
        ChannelUserEntry entry = new ChannelUserEntry(uid).putLong(4, userTopSid).putLong(5, userSubSid).putBytes(100, new byte[0]);
        int role = server.getRole(userTopSid, uid);
        if (role != 0) {
            entry.getRolers().add(new ChannelRolerEntry(userTopSid, role));
        }
        return entry;
    }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T getLastChannelInfo() {
        return null;
    }

    public synchronized long getLastTopSid() {
        return lastTopSid;
    }

    public synchronized long getLastSubSid() {
        return lastSubSid;
    }

    @Override
    public synchronized void updateChannelState(Object state) {
        channelState = state;
    }

    public synchronized Object getChannelState() {
        return channelState;
    }

    private static void notServed(Object callback, String what) {
        ListenerCalls.invoke(callback, "onFailure", NOT_SERVED, what + " is not served by the in-process room server");
    }

    /** Keeps the bulletin on the server (an admin's change) and tells the room, as the service's bulletin update. */
    @Override
    public void updateBulletin(Object bulletinInfo) {
        ChannelApiArgs.BulletinInfo info = (ChannelApiArgs.BulletinInfo) bulletinInfo;
        if (server.setBulletin(getUid(), info.getTopSid(), info.getSubSid(), info.getBulletin()) == RoomServer.OK) {
            SvcEvent.ETSvcBulliteUpdateRes update = new SvcEvent.ETSvcBulliteUpdateRes();
            update.topSid = info.getTopSid();
            update.subSid = info.getSubSid();
            update.bulletin = info.getBulletin();
            EventBus.getDefault().post(update);
        }
    }

    /** The server's answer to an admin's operation, as the operation result (code 0 on success, else the server's code). */
    private static void answer(Object callback, int code, int operType, long topSid, long subSid, long uid) {
        SessEvent.ERequestOperRes res = new SessEvent.ERequestOperRes();
        res.mOperType = operType;
        res.mResCode = code == RoomServer.OK ? 0 : code;
        res.mResMsg = code == RoomServer.OK ? "" : "refused by the room server (" + code + ")";
        res.mTopSid = topSid;
        res.mSubSid = subSid;
        res.mUid = uid;
        ListenerCalls.invoke(callback, "onSuccess", res);
    }

    /** An admin sets channel properties (numeric keys, values as text) on the server. */
    @Override
    public void requestChInfoUpdate(Object args, Object callback) {
        ChannelApiArgs.ChannelUpdateArgs update = (ChannelApiArgs.ChannelUpdateArgs) args;
        int code = RoomServer.OK;
        for (Map.Entry<Short, byte[]> prop : update.getProps().entrySet()) {
            code = server.setProp(getUid(), update.getTopSid(), update.getSubSid(), prop.getKey(),
                    new String(prop.getValue(), java.nio.charset.StandardCharsets.UTF_8));
        }
        answer(callback, code, 0, update.getTopSid(), update.getSubSid(), getUid());
    }

    /** An admin changes a user's role (operation 128, as the role processor reads it). */
    @Override
    public void changeUserRolesAndPerm(Object args, Object callback) {
        ChannelApiArgs.ChangeUserRole change = (ChannelApiArgs.ChangeUserRole) args;
        int code = server.changeRole(getUid(), change.getUid(), change.getTopSid(), change.getSubSid(), change.getTargetRole());
        answer(callback, code, 128, change.getTopSid(), change.getSubSid(), change.getUid());
    }

    /** An admin kicks a user out of the channel. */
    @Override
    public void directKickOff(Object args, Object callback) {
        ChannelApiArgs.DirectKick kick = (ChannelApiArgs.DirectKick) args;
        answer(callback, server.kick(getUid(), kick.getUid(), kick.getTopSid()), 0, kick.getTopSid(), kick.getSubSid(), kick.getUid());
    }

    /** A user of the current channel was kicked out by an admin: the handlers are told. */
    @Override
    public void onKickOff(long adminUid, long uid, long kickTopSid, long kickSubSid) {
        if (kickTopSid == getTopSid()) {
            channelHandlers.call("onKickoffEvent", new ChannelKickoffSourceEx(
                    new KickOffnotifyEventArgs(uid, kickTopSid, kickSubSid, adminUid, 0, "", 0, 0)));
        }
    }

    /** The channel details of the asked users who are in the channel (where each is, its role there), and which of them are admins. */
    @Override
    public void queryUserInfoList(Object args, Object callback) {
        ChannelApiArgs.QueryUserInfoList query = (ChannelApiArgs.QueryUserInfoList) args;
        List<UserInfoListResult.UserStruct> entries = new ArrayList<>();
        List<ChannelUserInfo> users = new ArrayList<>();
        List<UserInfo> roleInfos = new ArrayList<>();
        for (long uid : query.getUids()) {
            long userSubSid = server.getSubChannelOf(uid, query.getTopSid());
            if (userSubSid != 0) {
                entries.add(userEntry(uid, query.getTopSid(), userSubSid));
                users.add(channelUser(uid, query.getTopSid(), userSubSid));
            }
            if (server.isAdmin(query.getTopSid(), uid)) {
                UserInfo admin = new UserInfo();
                admin.userId = uid;
                admin.admin = true;
                roleInfos.add(admin);
            }
        }
        ListenerCalls.invoke(callback, "onSuccess", new UserInfoListResult(entries, users, roleInfos, new ArrayList<>()));
    }

    /** A page of the sub channel's members, in the order they joined: from the asked position on, at most the asked number. */
    @Override
    public void queryUserInfoPageList(Object args, Object callback) {
        ChannelApiArgs.QueryUserInfoPage page = (ChannelApiArgs.QueryUserInfoPage) args;
        List<Long> members = server.getMembers(page.getTopSid(), page.getSubSid());
        List<ChannelUserEntry> entries = new ArrayList<>();
        for (long uid : members.subList(Math.min(page.getPos(), members.size()), Math.min(page.getPos() + page.getNum(), members.size()))) {
            entries.add(userEntry(uid, page.getTopSid(), page.getSubSid()));
        }
        ListenerCalls.invoke(callback, "onSuccess", new UserInfoPageResult(page.getSubSid(), page.getPos(), entries));
    }

    @Override
    public void querySubChannelAdminList(Object args, Object callback) {
        if (!(args instanceof ChannelApiArgs.QuerySubChannelAdmin)) {
            notServed(callback, "querySubChannelAdminList");
            return;
        }
        ChannelApiArgs.QuerySubChannelAdmin query = (ChannelApiArgs.QuerySubChannelAdmin) args;
        ListenerCalls.invoke(callback, "onSuccess", subChannelAdmins(query.getTopSid(), query.getSubSids()));
    }

    /** The admins of the channel (its roles reach every sub channel), for each of the sub channels. */
    public SubChannelAdminListResult subChannelAdmins(long querySid, List<Long> subSids) {
        List<Long> uids = server.getAdmins(querySid);
        long[] uidArray = new long[uids.size()];
        List<AdminInfo> admins = new ArrayList<>();
        for (int i = 0; i < uidArray.length; i++) {
            uidArray[i] = uids.get(i);
            AdminInfo admin = new AdminInfo();
            admin.uid = uids.get(i);
            admin.role = server.getRole(querySid, admin.uid);
            admin.preRole = admin.role;
            admins.add(admin);
        }
        Map<Long, long[]> adminMap = new HashMap<>();
        for (long sub : subSids) {
            adminMap.put(sub, uidArray);
        }
        long firstSub = subSids.isEmpty() ? 0 : subSids.get(0);
        return new SubChannelAdminListResult(querySid, firstSub, adminMap, admins, uids);
    }

    @Override
    public void queryUserPermissions(Object args, Object callback) {
        notServed(callback, "queryUserPermissions");
    }

    // ---- IPublicTextApi
    @Override
    public void queryPermOfUserChatCtrl(Object args, Object callback) {
        notServed(callback, "queryPermOfUserChatCtrl");
    }

    @Override
    public void disableUserText(Object args, Object callback) {
        notServed(callback, "disableUserText");
    }
}
