// Stand-in for the session SDK wrapper (com.yy.mobile.sdkwrapper.valrelin): the signed-in user's channel session, a client of the in-process room server (tv.athena.live.channel.RoomServer through ChannelClient). Joining makes the user a member, the mic queue, chorus list, roles, bans and bulletin are what was put in, and joins and leaves reach the channel handlers. Join and sub-channel results, the sub-channel info (as the current channel's before and after it is applied), online counts, mic queue changes, sub channel admin lists, sub channel lists, a user's text and voice bans and the kicks and role changes in the channel are posted, as the plug-in's own event types, on the event channel given to initEventHandler and on the buses added (addBus); the other answers are not. The holder forms (SessionProvider, Companion, INSTANCE, instance, get, provide) all give the one session.
package com.yy.mobile.sdkwrapper.valrelin;

import android.util.SparseArray;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import channelargs.MicStatusChangeEventArgsWrapper;
import channelbase.ChannelIdentity;
import channelargs.FetchPageSubChInfoEventArgs;
import channelargs.SubChInfoChangeEventArgs;
import channelevent.ChangeSubChannelEventArgs;
import channelevent.ChannelKickoffSourceEx;
import channelevent.UserRoleChangeEventArgs;
import channelinfo.SubChannelInfo;
import channelstate.ChannelStateEvent;
import com.duowan.mobile.basemedia.channel.channelhelper.ChannelInfoUtils;
import com.garvato.core.channel.ChannelInfo;
import com.yy.mobile.sdkwrapper.ListenerCalls;
import sessdata.ChannelRolerEntry;
import sessevent.JoinResEventArgs;
import sessionevents.FetchSubChInfoEventArgs;
import sessionevents.KickOffnotifyEventArgs;
import sessionevents.MicAddEventArgs;
import sessionevents.MicDisableEventArgs;
import sessionevents.MicKickEventArgs;
import sessionevents.MicLeaveEventArgs;
import sessionevents.MicMuteEventArgs;
import sessionevents.MicStatusChangeEventArgs;
import sessionevents.OnlineStatChangeEventArgs;
import tv.athena.live.channel.ChannelClient;
import tv.athena.live.channel.RoomServer;
import tv.athena.live.channel.api.JoinResult;

public class SessionHolder {
    public static final SessionHolder INSTANCE = new SessionHolder();
    public static final SessionHolder instance = INSTANCE;

    /** Password field of a channel info update. */
    public static final short FIELD_PASSWORD = 261;
    /** Password property of a join (the channel processor writes it at 0). */
    public static final int JOIN_PROP_PASSWORD = 0;

    public static final class SessionProvider {
        private SessionProvider() {
        }

        public static SessionHolder getInstance() {
            return INSTANCE;
        }

        public static SessionHolder get() {
            return INSTANCE;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public static SessionHolder getInstance() {
            return INSTANCE;
        }
    }

    private final ChannelClient client = ChannelClient.INSTANCE;
    private final RoomServer server = RoomServer.INSTANCE;
    private final List<Object> buses = new CopyOnWriteArrayList<>();
    private final List<Integer> subscribedServices = new ArrayList<>();
    private volatile Object eventChannel;
    private volatile boolean initialized;
    private volatile boolean onlineStatSubscribed;
    private volatile int lastOnlineCount;

    /** What admins do to the users of the channel the session is in, as the session reports it. */
    private final RoomServer.Client serverEvents = new RoomServer.Client() {
        @Override
        public void onKickOff(long adminUid, long uid, long topSid, long subSid) {
            if (topSid == client.getTopSid()) {
                KickOffnotifyEventArgs notice = new KickOffnotifyEventArgs(uid, topSid, subSid, adminUid, 0, "", 0, 0);
                post(notice);
                post(new ChannelKickoffSourceEx(notice));
            }
        }

        @Override
        public void onRoleChanged(long uid, long topSid, long subSid, int role) {
            if (topSid == client.getTopSid()) {
                List<ChannelRolerEntry> roles = new ArrayList<>();
                roles.add(new ChannelRolerEntry(subSid, role));
                post(new UserRoleChangeEventArgs(uid, topSid, subSid, role, roles));
            }
        }
    };

    private SessionHolder() {
        server.addClient(serverEvents);
    }

    public static SessionHolder getSession() {
        return INSTANCE;
    }

    public static SessionHolder get() {
        return INSTANCE;
    }

    public static SessionHolder provide() {
        return INSTANCE;
    }

    public SessionHolder getSessionProvider() {
        return this;
    }

    // ---- life cycle
    public void initialize() {
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void release() {
        initialized = false;
        eventChannel = null;
    }

    /** The plug-in's event channel that session events are meant for. */
    public void initEventHandler(Object channel) {
        eventChannel = channel;
    }

    /** Posts a session event on the event channel, when there is one, and on the buses added. */
    private void post(Object event) {
        Object channel = eventChannel;
        if (channel != null) {
            ListenerCalls.invoke(channel, "post", event);
        }
        for (Object bus : buses) {
            if (bus != channel) {
                ListenerCalls.invoke(bus, "post", event);
            }
        }
    }

    /** A mic queue change (micEvtType as in MicStatusChangeEventArgs) of the current sub channel. */
    private void postMicChange(MicStatusChangeEventArgs change) {
        post(new MicStatusChangeEventArgsWrapper(new ChannelIdentity(0, change.getChannelId(), client.getSubSid()), change));
    }

    /** The online counts of a channel's sub channels, to the subscribers of online stat changes. */
    private void postOnlineStat(long topSid) {
        if (onlineStatSubscribed && topSid != 0) {
            requestOnlineCount(topSid);
        }
    }

    public void addBus(Object bus) {
        if (bus != null && !buses.contains(bus)) {
            buses.add(bus);
        }
    }

    public void removeBus(Object bus) {
        buses.remove(bus);
    }

    public synchronized void subscribeService(int[] svcTypes, boolean subscribe) {
        for (int type : svcTypes) {
            subscribedServices.remove((Integer) type);
            if (subscribe) {
                subscribedServices.add(type);
            }
        }
    }

    public synchronized List<Integer> getSubscribedServices() {
        return new ArrayList<>(subscribedServices);
    }

    // ---- channel
    public long getSid() {
        return client.getTopSid();
    }

    public long getSubSid() {
        return client.getSubSid();
    }

    /** Joins the channel; the password, when the channel has one, is the join property 0. */
    public void join(long topSid, long subSid, SparseArray<byte[]> props, int svType, byte[] operator) {
        byte[] password = props == null ? null : props.get(JOIN_PROP_PASSWORD);
        JoinResult result = client.join(topSid, subSid, password == null ? "" : new String(password, StandardCharsets.UTF_8),
                operator == null ? "" : new String(operator, StandardCharsets.UTF_8));
        post(new JoinResEventArgs(result.getJoinRes()));
        postOnlineStat(topSid);
    }

    public void changeSubChannel(long topSid, long subSid, String password) {
        int code = client.changeSubChannel(topSid, subSid, password);
        post(new ChangeSubChannelEventArgs(0, topSid, subSid, client.getUid(), code));
        postOnlineStat(topSid);
    }

    public void leave() {
        long topSid = client.getTopSid();
        client.leave();
        postOnlineStat(topSid);
    }

    /** The channel's info changes: field 261 sets the sub channel's password (admins only). */
    public void requestChInfoReq(long topSid, long subSid, Map<Short, byte[]> fields, String context) {
        byte[] password = fields == null ? null : fields.get(FIELD_PASSWORD);
        if (password != null && server.isAdmin(topSid, client.getUid())) {
            server.setPassword(topSid, subSid, new String(password, StandardCharsets.UTF_8));
            postSubChannelInfo(topSid);
        }
    }

    /** The channel's sub channels, all in one answer. */
    public void requestChannelInfo(long topSid) {
        post(new SubChInfoChangeEventArgs(topSid, 0, "", subChannels(topSid)));
    }

    /** A page of the channel's sub channels: the first holds them all and is the last. */
    public void requestPageSubChannelInfo(long topSid, int page, Map<String, String> extras) {
        List<SubChannelInfo> list = page == 1 ? subChannels(topSid) : new ArrayList<>();
        post(new FetchPageSubChInfoEventArgs(topSid, 0, "", page, 1, list, extras));
    }

    /** Each sub channel the server holds, with its properties, name, id, parent, template and password flag. */
    private List<SubChannelInfo> subChannels(long topSid) {
        List<SubChannelInfo> list = new ArrayList<>();
        for (long subSid : server.getSubChannels(topSid)) {
            Map<Integer, byte[]> attributes = new java.util.HashMap<>();
            for (Map.Entry<Integer, String> prop : server.getProps(topSid, subSid).entrySet()) {
                attributes.put(prop.getKey(), prop.getValue().getBytes(StandardCharsets.UTF_8));
            }
            String name = server.getName(topSid, subSid);
            if (!name.isEmpty()) {
                attributes.put(256, name.getBytes(StandardCharsets.UTF_8));
            }
            attributes.put(257, String.valueOf(subSid).getBytes(StandardCharsets.UTF_8));
            attributes.put(262, String.valueOf(subSid == topSid ? 0 : topSid).getBytes(StandardCharsets.UTF_8));
            attributes.put(8196, server.getTemplate(topSid, subSid).getBytes(StandardCharsets.UTF_8));
            attributes.put(274, (server.hasPassword(topSid, subSid) ? "1" : "0").getBytes(StandardCharsets.UTF_8));
            list.add(new SubChannelInfo(attributes));
        }
        return list;
    }

    public void requestSubChannelInfo(long topSid, long subSid) {
        postSubChannelInfo(topSid);
    }

    /** The channel's sub channels as channel infos, applied to the current channel when it is that channel, with the current channel as it was before. */
    private void postSubChannelInfo(long topSid) {
        ChannelInfo current = client.getCurrentChannel();
        ChannelInfo old = current.clone();
        ChannelInfo top = new ChannelInfo();
        top.topSid = topSid;
        List<ChannelInfo> infos = new ArrayList<>();
        ChannelInfoUtils.parseTopChannelInfos(subChannels(topSid), top, infos);
        if (current.topSid == topSid) {
            ChannelInfoUtils.fillChannelInfoFromList(current, infos);
        }
        post(new FetchSubChInfoEventArgs(old, infos));
    }

    // ---- online users
    public void requestOnlineCount(long topSid) {
        lastOnlineCount = server.getOnlineCount(topSid);
        post(new OnlineStatChangeEventArgs(true, lastOnlineCount, new java.util.TreeMap<>(server.getOnlineCounts(topSid))));
    }

    public int getLastOnlineCount() {
        return lastOnlineCount;
    }

    public void subscribeOnlineStatChangeEvent(long topSid, boolean subscribe) {
        onlineStatSubscribed = subscribe;
    }

    public void requestSubChannelUserStructByPos(long topSid, long subSid, int pageIndex) {
        lastOnlineCount = server.getOnlineCount(topSid);
    }

    public void queryUserStruct(long topSid, long[] uids) {
        lastOnlineCount = server.getOnlineCount(topSid);
    }

    // ---- roles
    /** An admin of the channel changes a user's role (origRole to targetRole) from one of its sub channels. */
    public void changeUserRole(long topSid, long subSid, long uid, int origRole, int targetRole) {
        server.changeRole(client.getUid(), uid, topSid, subSid, targetRole);
    }

    public void reqUserPermissions(long topSid, long uid) {
        // the answer is one of the plug-in's own event types (see the top of this file)
    }

    public void reqSubChannelAdminList(long topSid, long subSid) {
        List<Long> subSids = new ArrayList<>();
        subSids.add(subSid);
        post(client.subChannelAdmins(topSid, subSids));
    }

    // ---- mic queue
    public void requestMicList(long topSid) {
        client.refreshMicQueue();
    }

    /** The user joins or leaves the mic queue of the current sub channel. */
    public void changeMicUser(long topSid, boolean join) {
        long uid = client.getUid();
        int code = server.setInMicQueue(uid, topSid, client.getSubSid(), join);
        client.refreshMicQueue();
        if (code == RoomServer.OK) {
            List<Long> uids = new ArrayList<>();
            uids.add(uid);
            postMicChange(join ? new MicAddEventArgs(topSid, 2, uid, uids) : new MicLeaveEventArgs(topSid, 10, uids));
        }
    }

    /** An admin puts a user on or takes a user off the mic queue. */
    public void changeMicUserByAdmin(long uid, long topSid, boolean add) {
        long adminUid = client.getUid();
        int code = server.setInMicQueueByAdmin(adminUid, uid, topSid, client.getSubSid(), add);
        client.refreshMicQueue();
        if (code == RoomServer.OK) {
            List<Long> uids = new ArrayList<>();
            uids.add(uid);
            postMicChange(add ? new MicAddEventArgs(topSid, 2, uid, uids) : new MicKickEventArgs(topSid, 6, adminUid, uid));
        }
    }

    public void changeMicStatus(long topSid, boolean disable) {
        long adminUid = client.getUid();
        if (server.setMicQueueDisabled(adminUid, topSid, client.getSubSid(), disable) == RoomServer.OK) {
            postMicChange(new MicDisableEventArgs(topSid, 5, adminUid, disable));
        }
    }

    /** The first on the mic mutes or unmutes it; the turn time is not kept by the in-process server (0). */
    public void changeMicMute(long topSid, boolean mute) {
        long uid = client.getUid();
        server.setMicMuted(uid, topSid, client.getSubSid(), mute);
        postMicChange(new MicMuteEventArgs(topSid, 12, uid, mute, 0));
    }

    /** An admin adds a user to or removes a user from the chorus (several on the mic with the first one). */
    public void reqSessAdminModChorusMic(long topSid, boolean add, long uid, Long firstMicUid, String context) {
        if (server.setInChorus(client.getUid(), uid, topSid, client.getSubSid(), add) == RoomServer.OK) {
            client.refreshMicQueue();
            postMicChange(new MicStatusChangeEventArgs(topSid, 19));
        }
    }

    public void reqMicInvited(long first, long second, long third, boolean invite) {
        // an invitation only reaches the invited user's client, which the in-process server has none of
    }

    /** The invited user answers a chorus invitation: accepting puts the user in the chorus. */
    public void processMicInvited(long inviterUid, long topSid, boolean accept) {
        if (accept) {
            if (server.setInChorus(inviterUid, client.getUid(), topSid, client.getSubSid(), true) == RoomServer.OK) {
                client.refreshMicQueue();
                postMicChange(new MicStatusChangeEventArgs(topSid, 19));
            }
        }
    }

    // ---- text
    public void forbitUser(long uid, long topSid, long subSid, boolean textForbidden, byte[] reason) {
        if (server.setTextForbidden(client.getUid(), uid, topSid, subSid, textForbidden) == RoomServer.OK) {
            postUserState(uid, topSid, subSid);
        }
    }

    /** A user's text and voice bans in a sub channel (voice: the user's mic is muted). */
    private void postUserState(long uid, long topSid, long subSid) {
        boolean text = server.isTextForbidden(uid, topSid, subSid);
        boolean voice = server.isMicMuted(uid, topSid, subSid);
        post(new ChannelStateEvent(uid, topSid, subSid, text, voice, text, voice,
                server.isTextForbiddenForAll(topSid, subSid), false, false, server.getMicQueue(topSid, subSid).contains(uid)));
    }

    /** Forbids (non-zero) or allows (0) public text for everyone but the admins. */
    public void reqForbitText(long topSid, long subSid, int forbid) {
        server.setTextForbiddenForAll(client.getUid(), topSid, subSid, forbid != 0);
    }

    public boolean queryUserForbidden(long uid, long topSid, long subSid) {
        postUserState(uid, topSid, subSid);
        return server.isTextForbidden(uid, topSid, subSid);
    }

    public List<Long> reqSubChannelForbiddenList(long topSid, long subSid) {
        return server.getTextForbidden(topSid, subSid);
    }

    public String reqBulletin(long topSid, long subSid) {
        return server.getBulletin(topSid, subSid);
    }

    /** An admin's broadcast text goes to the room server's texts of the given sub channels. */
    public void reqSendBroadcastText(String text, long type, String nick, long[] subSids, Map<?, ?> extend) {
        server.broadcastText(client.getUid(), client.getTopSid(), subSids, text);
    }

    public void reqPrivateChat(long toUid, long templateId, String channelPageId, String openFrom) {
        // a private chat request goes to the other user's client, which the in-process server has none of
    }
}
