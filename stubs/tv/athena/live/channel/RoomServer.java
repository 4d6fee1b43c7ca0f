// Stand-in for the live-streaming room server the channel SDK talks to (tv.athena.live.channel): a small in-process replacement that keeps the channels it was given: their sub channels (template, name, owner, tag, type), members, roles, mic queues and chorus lists, bulletins, passwords, speaking bans, public chat texts and channel properties.
package tv.athena.live.channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class RoomServer {
    public static final RoomServer INSTANCE = new RoomServer();

    public static final int OK = 200;
    /** A locked sub channel asked without its password, or with a wrong one (the password prompt's code). */
    public static final int PASSWORD_NEEDED = 401;
    public static final int NOT_IN_CHANNEL = 404;
    public static final int NO_PERMISSION = 405;
    public static final int MIC_QUEUE_DISABLED = 406;

    /** Roles at or above this one manage the channel (mic queue of others, bans). */
    public static final int ADMIN_ROLE = 150;

    static final class SubChannel {
        final long subSid;
        String password = "";
        String bulletin = "";
        String template = "";
        String name = "";
        long owner;
        int tag;
        int type;
        final Set<Long> members = new LinkedHashSet<>();
        final List<Long> micQueue = new ArrayList<>();
        final List<Long> chorus = new ArrayList<>();
        final Set<Long> micMuted = new HashSet<>();
        final Set<Long> textForbidden = new HashSet<>();
        final List<Map.Entry<Long, String>> texts = new ArrayList<>();
        final Map<Integer, String> props = new HashMap<>();
        boolean micQueueDisabled;
        boolean textForbiddenForAll;

        SubChannel(long subSid) {
            this.subSid = subSid;
        }
    }

    static final class Channel {
        final long topSid;
        final Map<Long, SubChannel> subChannels = new LinkedHashMap<>();
        final Map<Long, Integer> roles = new HashMap<>();

        Channel(long topSid) {
            this.topSid = topSid;
        }

        SubChannel sub(long subSid) {
            SubChannel sub = subChannels.get(subSid);
            if (sub == null) {
                sub = new SubChannel(subSid);
                subChannels.put(subSid, sub);
            }
            return sub;
        }

        SubChannel subOf(long uid) {
            for (SubChannel sub : subChannels.values()) {
                if (sub.members.contains(uid)) {
                    return sub;
                }
            }
            return null;
        }
    }

    private final Map<Long, Channel> channels = new LinkedHashMap<>();

    private RoomServer() {
    }

    private Channel channel(long topSid) {
        Channel channel = channels.get(topSid);
        if (channel == null) {
            channel = new Channel(topSid);
            channels.put(topSid, channel);
        }
        return channel;
    }

    /** Drops every channel (a new server). */
    public synchronized void reset() {
        channels.clear();
        globalAudio.clear();
    }

    // ---- channel set-up (what the server was given)
    public synchronized void setPassword(long topSid, long subSid, String password) {
        channel(topSid).sub(subSid).password = password == null ? "" : password;
    }

    public synchronized boolean hasPassword(long topSid, long subSid) {
        return !channel(topSid).sub(subSid).password.isEmpty();
    }

    public synchronized void setRole(long topSid, long uid, int role) {
        channel(topSid).roles.put(uid, role);
    }

    public synchronized int getRole(long topSid, long uid) {
        Integer role = channel(topSid).roles.get(uid);
        return role == null ? 0 : role;
    }

    public synchronized boolean isAdmin(long topSid, long uid) {
        return getRole(topSid, uid) >= ADMIN_ROLE;
    }

    /** Sets the template (room type) a sub channel is run with. */
    public synchronized void setTemplate(long topSid, long subSid, String template) {
        channel(topSid).sub(subSid).template = template == null ? "" : template;
    }

    public synchronized String getTemplate(long topSid, long subSid) {
        return channel(topSid).sub(subSid).template;
    }

    /** Sets the name a sub channel (a room) shows. */
    public synchronized void setName(long topSid, long subSid, String name) {
        channel(topSid).sub(subSid).name = name == null ? "" : name;
    }

    public synchronized String getName(long topSid, long subSid) {
        return channel(topSid).sub(subSid).name;
    }

    /** Sets a room's owner (0: the room has none). */
    public synchronized void setOwner(long topSid, long subSid, long uid) {
        channel(topSid).sub(subSid).owner = uid;
    }

    public synchronized long getOwner(long topSid, long subSid) {
        return channel(topSid).sub(subSid).owner;
    }

    /** Sets a room's tag: its business class (roomClass, such as 1001; 0: none). */
    public synchronized void setTag(long topSid, long subSid, int roomClass) {
        channel(topSid).sub(subSid).tag = roomClass;
    }

    public synchronized int getTag(long topSid, long subSid) {
        return channel(topSid).sub(subSid).tag;
    }

    /** Sets a room's type, as the room-info service answers it (1 love, 2 voice, 3 basic; 0: none). */
    public synchronized void setType(long topSid, long subSid, int type) {
        channel(topSid).sub(subSid).type = type;
    }

    public synchronized int getType(long topSid, long subSid) {
        return channel(topSid).sub(subSid).type;
    }

    /** Every channel the server holds, in the order it was first given. */
    public synchronized List<Long> getChannels() {
        return new ArrayList<>(channels.keySet());
    }

    public synchronized List<Long> getSubChannels(long topSid) {
        return new ArrayList<>(channel(topSid).subChannels.keySet());
    }

    // ---- membership
    /** The user joins the sub channel (leaving any other sub channel of that channel); 401 on a missing or wrong password. */
    public synchronized int join(long uid, long topSid, long subSid, String password) {
        Channel channel = channel(topSid);
        SubChannel target = channel.sub(subSid);
        if (!target.password.isEmpty() && !target.password.equals(password) && !isAdmin(topSid, uid)) {
            return PASSWORD_NEEDED;
        }
        SubChannel current = channel.subOf(uid);
        if (current != null && current != target) {
            removeMember(current, uid);
        }
        target.members.add(uid);
        return OK;
    }

    public synchronized void leave(long uid, long topSid) {
        Channel channel = channels.get(topSid);
        if (channel != null) {
            SubChannel current = channel.subOf(uid);
            if (current != null) {
                removeMember(current, uid);
            }
        }
    }

    private static void removeMember(SubChannel sub, long uid) {
        sub.members.remove(uid);
        sub.micQueue.remove(uid);
        sub.chorus.remove(uid);
    }

    public synchronized boolean isMember(long uid, long topSid, long subSid) {
        Channel channel = channels.get(topSid);
        return channel != null && channel.sub(subSid).members.contains(uid);
    }

    /** The sub channel of the channel the user is in; 0 when in none. */
    public synchronized long getSubChannelOf(long uid, long topSid) {
        Channel channel = channels.get(topSid);
        SubChannel sub = channel == null ? null : channel.subOf(uid);
        return sub == null ? 0 : sub.subSid;
    }

    public synchronized List<Long> getMembers(long topSid, long subSid) {
        return new ArrayList<>(channel(topSid).sub(subSid).members);
    }

    /** Members of every sub channel of the channel. */
    public synchronized int getOnlineCount(long topSid) {
        int count = 0;
        for (SubChannel sub : channel(topSid).subChannels.values()) {
            count += sub.members.size();
        }
        return count;
    }

    /** Members of each sub channel of the channel, by sub channel id. */
    public synchronized Map<Long, Integer> getOnlineCounts(long topSid) {
        Map<Long, Integer> counts = new LinkedHashMap<>();
        for (SubChannel sub : channel(topSid).subChannels.values()) {
            counts.put(sub.subSid, sub.members.size());
        }
        return counts;
    }

    // ---- mic queue
    public synchronized List<Long> getMicQueue(long topSid, long subSid) {
        return new ArrayList<>(channel(topSid).sub(subSid).micQueue);
    }

    /** Adds (at the end) or removes a user from the mic queue; only members can queue, and not while the queue is disabled. */
    public synchronized int setInMicQueue(long uid, long topSid, long subSid, boolean in) {
        SubChannel sub = channel(topSid).sub(subSid);
        if (in) {
            if (!sub.members.contains(uid)) {
                return NOT_IN_CHANNEL;
            }
            if (sub.micQueueDisabled && !isAdmin(topSid, uid)) {
                return MIC_QUEUE_DISABLED;
            }
            if (!sub.micQueue.contains(uid)) {
                sub.micQueue.add(uid);
            }
        } else {
            sub.micQueue.remove(uid);
        }
        return OK;
    }

    /** An admin adds or removes another user from the mic queue. */
    public synchronized int setInMicQueueByAdmin(long adminUid, long uid, long topSid, long subSid, boolean in) {
        if (!isAdmin(topSid, adminUid)) {
            return NO_PERMISSION;
        }
        SubChannel sub = channel(topSid).sub(subSid);
        if (in) {
            if (!sub.members.contains(uid)) {
                return NOT_IN_CHANNEL;
            }
            if (!sub.micQueue.contains(uid)) {
                sub.micQueue.add(uid);
            }
        } else {
            sub.micQueue.remove(uid);
        }
        return OK;
    }

    public synchronized int setMicQueueDisabled(long adminUid, long topSid, long subSid, boolean disabled) {
        if (!isAdmin(topSid, adminUid)) {
            return NO_PERMISSION;
        }
        channel(topSid).sub(subSid).micQueueDisabled = disabled;
        return OK;
    }

    public synchronized boolean isMicQueueDisabled(long topSid, long subSid) {
        return channel(topSid).sub(subSid).micQueueDisabled;
    }

    public synchronized void setMicMuted(long uid, long topSid, long subSid, boolean muted) {
        Set<Long> muted0 = channel(topSid).sub(subSid).micMuted;
        if (muted) muted0.add(uid); else muted0.remove(uid);
    }

    public synchronized boolean isMicMuted(long uid, long topSid, long subSid) {
        return channel(topSid).sub(subSid).micMuted.contains(uid);
    }

    // ---- chorus (several users on the mic together)
    public synchronized List<Long> getChorus(long topSid, long subSid) {
        return new ArrayList<>(channel(topSid).sub(subSid).chorus);
    }

    public synchronized int setInChorus(long adminUid, long uid, long topSid, long subSid, boolean in) {
        if (!isAdmin(topSid, adminUid)) {
            return NO_PERMISSION;
        }
        List<Long> chorus = channel(topSid).sub(subSid).chorus;
        if (in) {
            if (!chorus.contains(uid)) chorus.add(uid);
        } else {
            chorus.remove(uid);
        }
        return OK;
    }

    // ---- text and bulletin
    public synchronized int setTextForbidden(long adminUid, long uid, long topSid, long subSid, boolean forbidden) {
        if (!isAdmin(topSid, adminUid)) {
            return NO_PERMISSION;
        }
        Set<Long> set = channel(topSid).sub(subSid).textForbidden;
        if (forbidden) set.add(uid); else set.remove(uid);
        return OK;
    }

    public synchronized int setTextForbiddenForAll(long adminUid, long topSid, long subSid, boolean forbidden) {
        if (!isAdmin(topSid, adminUid)) {
            return NO_PERMISSION;
        }
        channel(topSid).sub(subSid).textForbiddenForAll = forbidden;
        return OK;
    }

    public synchronized boolean isTextForbidden(long uid, long topSid, long subSid) {
        SubChannel sub = channel(topSid).sub(subSid);
        return sub.textForbidden.contains(uid) || (sub.textForbiddenForAll && !isAdmin(topSid, uid));
    }

    public synchronized boolean isTextForbiddenForAll(long topSid, long subSid) {
        return channel(topSid).sub(subSid).textForbiddenForAll;
    }

    public synchronized List<Long> getTextForbidden(long topSid, long subSid) {
        return new ArrayList<>(channel(topSid).sub(subSid).textForbidden);
    }

    public synchronized int setBulletin(long uid, long topSid, long subSid, String bulletin) {
        if (!isAdmin(topSid, uid)) {
            return NO_PERMISSION;
        }
        channel(topSid).sub(subSid).bulletin = bulletin == null ? "" : bulletin;
        return OK;
    }

    public synchronized String getBulletin(long topSid, long subSid) {
        return channel(topSid).sub(subSid).bulletin;
    }

    /** A member's public chat text (refused when the member's text is forbidden). */
    public synchronized int sendText(long uid, long topSid, long subSid, String text) {
        if (!isMember(uid, topSid, subSid)) {
            return NOT_IN_CHANNEL;
        }
        if (isTextForbidden(uid, topSid, subSid)) {
            return NO_PERMISSION;
        }
        channel(topSid).sub(subSid).texts.add(new java.util.AbstractMap.SimpleImmutableEntry<>(uid, text));
        return OK;
    }

    /** An admin's broadcast text to sub channels of a channel. */
    public synchronized int broadcastText(long uid, long topSid, long[] subSids, String text) {
        if (!isAdmin(topSid, uid)) {
            return NO_PERMISSION;
        }
        for (long subSid : subSids) {
            channel(topSid).sub(subSid).texts.add(new java.util.AbstractMap.SimpleImmutableEntry<>(uid, text));
        }
        return OK;
    }

    /** The public chat texts of a sub channel, oldest first: sender and text. */
    public synchronized List<Map.Entry<Long, String>> getTexts(long topSid, long subSid) {
        return new ArrayList<>(channel(topSid).sub(subSid).texts);
    }

    /** An admin sets a channel property (name, logo, speak settings ...: a numeric key and its value). */
    public synchronized int setProp(long uid, long topSid, long subSid, int key, String value) {
        if (!isAdmin(topSid, uid)) {
            return NO_PERMISSION;
        }
        channel(topSid).sub(subSid).props.put(key, value);
        return OK;
    }

    public synchronized String getProp(long topSid, long subSid, int key) {
        return channel(topSid).sub(subSid).props.get(key);
    }

    /** An admin kicks a user out of the channel; the clients are told of the kick of a member. */
    public int kick(long adminUid, long uid, long topSid) {
        SubChannel sub;
        synchronized (this) {
            if (!isAdmin(topSid, adminUid)) {
                return NO_PERMISSION;
            }
            sub = channel(topSid).subOf(uid);
            leave(uid, topSid);
        }
        if (sub != null) {
            for (Client client : clients) {
                client.onKickOff(adminUid, uid, topSid, sub.subSid);
            }
        }
        return OK;
    }

    /** An admin changes a user's role in the channel, from one of its sub channels; the clients are told. */
    public int changeRole(long adminUid, long uid, long topSid, long subSid, int role) {
        if (!isAdmin(topSid, adminUid)) {
            return NO_PERMISSION;
        }
        setRole(topSid, uid, role);
        for (Client client : clients) {
            client.onRoleChanged(uid, topSid, subSid, role);
        }
        return OK;
    }

    /** A client of the server (a user's session): told of what admins do to the users of the channels. */
    public interface Client {
        default void onKickOff(long adminUid, long uid, long topSid, long subSid) {
        }

        default void onRoleChanged(long uid, long topSid, long subSid, int role) {
        }
    }

    private final List<Client> clients = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addClient(Client client) {
        clients.add(client);
    }

    /** A channel's global audio control: a sub channel's audio given to the whole channel, for the roles of the mask. */
    public static final class GlobalAudio {
        public final boolean enable;
        public final int roleMask;
        public final long audioSubSid;

        GlobalAudio(boolean enable, int roleMask, long audioSubSid) {
            this.enable = enable;
            this.roleMask = roleMask;
            this.audioSubSid = audioSubSid;
        }
    }

    private final Map<Long, GlobalAudio> globalAudio = new HashMap<>();

    public synchronized void setGlobalAudio(long topSid, boolean enable, int roleMask, long audioSubSid) {
        globalAudio.put(topSid, new GlobalAudio(enable, roleMask, audioSubSid));
    }

    /** The channel's global audio control; null when none was set. */
    public synchronized GlobalAudio getGlobalAudio(long topSid) {
        return globalAudio.get(topSid);
    }

    /** The properties an admin set on a sub channel, by key. */
    public synchronized Map<Integer, String> getProps(long topSid, long subSid) {
        return new HashMap<>(channel(topSid).sub(subSid).props);
    }

    /** The admins of a channel: users whose role is at least ADMIN_ROLE. */
    public synchronized List<Long> getAdmins(long topSid) {
        List<Long> admins = new ArrayList<>();
        for (Map.Entry<Long, Integer> entry : channel(topSid).roles.entrySet()) {
            if (entry.getValue() >= ADMIN_ROLE) {
                admins.add(entry.getKey());
            }
        }
        return admins;
    }
}
