/*
 * Models one channel participant: their identity, a rank fixed at construction from the channel
 * role lookup and the login uid, and the times they last started and stopped speaking. Every
 * comparator orders newest first, and the role comparators first order higher rank first. The pick
 * helpers and selectTop choose a comparator through the one shared static flag preferRoleOrder;
 * sortByRole always uses rank. So the first element after a sort holds the latest time and the
 * last element holds the oldest. startSpeaking and stopSpeaking set the speaking flag that
 * filterIdle and selectTop read.
 */
package com.duowan.mobile.basemedia.watchlive.general;

import com.duowan.mobile.basemedia.api.channel.ChannelRoleApi;
import com.yy.mobile.bizmodel.login.LoginHelper;
import com.yy.mobile.util.log.Logger;
import com.yy.core.channel.entity.AdminInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 *     频道说话人信息
 * </p>.
 * <li> {@link #uid}
 * <li> {@link #name}
 * <li> {@link #nick}
 * <li> {@link #endTime}
 * <li> {@link #startTime}
 * <li> {@link #speaking}
 * <p>
 * 通过调用{@link #startSpeaking()}，由idle状态
 * 激活变为说话状态，通过调用{@link #stopSpeaking()}变为idle状态
 *
 */
public class ChannelSpeaker {

    /** Set once the room is found to use the new general template (template id "0"). */
    public static boolean isNewGeneralHit;

    /**
     *  用户ID
     */
    private long uid;
    /**
     *  用户名name
     */
    private String name;
    /**
     *  用户昵称nick
     */
    private String nick;
    /**
     *  说话结束时间
     */
    private long endTime;
    /**
     *  说话开始时间.
     */
    private long startTime;
    /**
     *  正在说话，true：等于当前有人
     */
    private boolean speaking;
    /**
     *  群主
     */
    private boolean owner;
    /**
     *  管理员
     */
    private boolean admin;
    /**
     *  角色等级（当前登录用户4、群主3、管理员2、其他1）
     */
    private int rank;

    /**
     * 配置开关
     * true，先按角色再按时间排序
     * false，只按时间排序
     */
    public static boolean preferRoleOrder = false;

    /**
     * 结束时间比对
     */
    public static Comparator<ChannelSpeaker> endTimeComparator = new Comparator<ChannelSpeaker>() {
        @Override
        public int compare(ChannelSpeaker o1, ChannelSpeaker o2) {
            // Comparing o2 before o1 gives descending order: end times 100, 300, 200 sort to 300,
            // 200, 100.
            return Long.signum(o2.endTime - o1.endTime);
        }
    };

    /**
     * 开始时间比对
     */
    public static Comparator<ChannelSpeaker> startTimeComparator = new Comparator<ChannelSpeaker>() {
        @Override
        public int compare(ChannelSpeaker o1, ChannelSpeaker o2) {
            return Long.signum(o2.startTime - o1.startTime);
        }
    };

    /**先比对用户角色，再比对结束时间.*/
    public static Comparator<ChannelSpeaker> roleThenEndTimeComparator = new Comparator<ChannelSpeaker>() {
        @Override
        public int compare(ChannelSpeaker o1, ChannelSpeaker o2) {
            if (o2.rank != o1.rank) {
                // Rank is checked before time, so a rank 4 speaker with an old time still sorts
                // ahead of a rank 1 speaker with a new one.
                return Long.signum(o2.rank - o1.rank);
            }
            return Long.signum(o2.endTime - o1.endTime);
        }
    };

    /**先比对用户角色，再比对开始时间.*/
    public static Comparator<ChannelSpeaker> roleThenStartTimeComparator = new Comparator<ChannelSpeaker>() {
        @Override
        public int compare(ChannelSpeaker o1, ChannelSpeaker o2) {
            if (o2.rank != o1.rank) {
                return Long.signum(o2.rank - o1.rank);
            }
            return Long.signum(o2.startTime - o1.startTime);
        }
    };

    /**
     * 在未说话的用户中，使用{@link #endTime}降序, 获取最后一个数据
     */
    public static ChannelSpeaker pickByEndTime(List<ChannelSpeaker> speakers) {
        // Only the filtered copy is sorted, so the caller's list keeps its order. The result is
        // null when the input is null or empty, or when everyone is speaking.
        ChannelSpeaker spk = null;

        List<ChannelSpeaker> filtered = filterIdle(speakers);
        if (filtered != null && filtered.size() == 1) {
            spk = filtered.get(0);
        } else if (filtered != null && filtered.size() > 1) {
            Collections.sort(filtered, preferRoleOrder ? roleThenEndTimeComparator : endTimeComparator);
            // After the descending sort, the last entry is the idle speaker who stopped longest
            // ago: end times 300, 200, 100 yield the one at 100. With role order on, it is the
            // lowest rank's oldest entry.
            spk = filtered.get(filtered.size() - 1);
        }
        return spk;
    }

    /**
     *  使用{@link #startTime}降序, 获取最后一个数据
     */
    public static ChannelSpeaker pickByStartTime(List<ChannelSpeaker> speakers) {
        // Unlike pickByEndTime, this sorts the caller's list in place and does not skip speakers
        // who are currently speaking.
        ChannelSpeaker spk = null;
        if (speakers != null && speakers.size() == 1) {
            spk = speakers.get(0);
        } else if (speakers != null && speakers.size() > 1) {
            Collections.sort(speakers, preferRoleOrder ? roleThenStartTimeComparator : startTimeComparator);
            spk = speakers.get(speakers.size() - 1);
        }
        return spk;
    }

    /**
     * 未在说话的用户列表.
     */
    public static List<ChannelSpeaker> filterIdle(List<ChannelSpeaker> speakers) {
        List<ChannelSpeaker> idles = null;
        // Null or empty input yields null rather than an empty list. A non-empty list where
        // everyone is speaking yields an empty new list, so callers check both cases.
        if (speakers != null && speakers.size() > 0) {
            idles = new ArrayList<>();
            for (ChannelSpeaker spk : speakers) {
                if (!spk.isSpeaking()) {
                    idles.add(spk);
                }
            }
        }
        return idles;
    }

    /**
     * 在未说话的用户中，使用{@link #startTime}降序, 获取第一个数据
     */
    public static ChannelSpeaker pickFirstIdle(List<ChannelSpeaker> speakers) {
        ChannelSpeaker spk = null;
        List<ChannelSpeaker> filtered = filterIdle(speakers);
        if (filtered != null && filtered.size() == 1) {
            spk = filtered.get(0);
        } else if (filtered != null && filtered.size() > 1) {
            Collections.sort(filtered, preferRoleOrder ? roleThenStartTimeComparator : startTimeComparator);
            // After the descending sort, the first entry is the idle speaker with the latest start
            // time.
            spk = filtered.get(0);
        }
        return spk;
    }

    /**
     * 使用{@link #startTime}降序，获取第一个数据
     */
    public static ChannelSpeaker pickFirst(List<ChannelSpeaker> speakers) {
        // This sorts the caller's list in place and returns null for null or empty input.
        ChannelSpeaker spk = null;
        if (speakers != null && speakers.size() == 1) {
            spk = speakers.get(0);
        } else if (speakers != null && speakers.size() > 1) {
            Collections.sort(speakers, preferRoleOrder ? roleThenStartTimeComparator : startTimeComparator);
            spk = speakers.get(0);
        }
        return spk;
    }

    /**
     * 转为List列表.
     */
    public static List<ChannelSpeaker> toList(Map<Integer, ChannelSpeaker> speakerMap) {
        // The map's values are copied into a new list in the map's iteration order, so later
        // in-place sorts leave the map untouched. The map must be non-null.
        return new ArrayList<>(speakerMap.values());
    }

    /**
     * 排序
     * <li> 「角色」
     * <li> 顺延对话时间顺序
     * @param speakers List<ChannelSpeaker>.
     */
    public static void sortByRole(List<ChannelSpeaker> speakers) {
        // The role comparator is used regardless of preferRoleOrder, and lists of zero or one
        // element are left as they are.
        if (speakers != null && speakers.size() > 1) {
            // 按角色等级降序排序，同级按开始时间降序
            Collections.sort(speakers, roleThenStartTimeComparator);
        }
    }

    /**
     * 选取前top个，优先选正在说话的
     * @param top 数量.
     * @param allSpeakers List<ChannelSpeaker>.
     * @return List<ChannelSpeaker>.
     */
    public static List<ChannelSpeaker> selectTop(int top, List<ChannelSpeaker> allSpeakers) {
        // 1. 排序.
        Collections.sort(allSpeakers, preferRoleOrder ? roleThenStartTimeComparator : startTimeComparator);
        // 2. 快速检查.
        if (allSpeakers.size() <= top) {
            // allSpeakers must be non-null and has already been sorted in place. When it fits
            // within top, the same list comes back, not a copy.
            return allSpeakers;
        }
        // 3. 选高优.
        List<ChannelSpeaker> selected = new ArrayList<>();
        for (ChannelSpeaker spk : allSpeakers) {
            if (spk.speaking) {
                selected.add(spk);
            }
        }
        // 4. 选补缺.
        if (selected.size() >= top) {
            // When at least top people are speaking, the result is a subList view of the first top
            // speaking entries in sorted order.
            return selected.subList(0, top);
        }
        // The second pass rebuilds the list in sorted order, keeping every speaking entry and only
        // the first appendMax idle ones. Example: top 3 and sorted A (speaking), B, C (speaking),
        // D, E give appendMax 1 and the result A, B, C.
        int appendMax = top - selected.size();
        int appending = 0;
        selected.clear();
        for (ChannelSpeaker spk : allSpeakers) {
            if (spk.speaking) {
                selected.add(spk);
            } else if (appending < appendMax) {
                selected.add(spk);
                appending++;
            }
        }
        return selected;
    }

    /**
     * A new speaker starts idle with both times at 0. Rank stays 0 when no admin info is found and
     * the uid is not the logged-in user.
     */
    public ChannelSpeaker(long uid, String userName, String nick) {
        this.uid = uid;
        this.name = userName;
        this.nick = nick;
        this.endTime = 0;
        this.startTime = 0;
        this.speaking = false;
        this.owner = false;
        this.admin = false;
        AdminInfo adminInfo = ChannelRoleApi.Factory.get().getChannelAdminRoles(uid);
        if (adminInfo != null) {
            // A role equal to 0xFF gives rank 3 and owner, any other role above 200 gives rank 2
            // and admin, and any other admin info gives rank 1.
            if (adminInfo.role == 0xFF) {
                this.rank = 3;
                this.owner = true;
            } else if (adminInfo.role > 200) {
                this.rank = 2;
                this.admin = true;
            } else {
                this.rank = 1;
            }
        }
        // The logged-in user always gets rank 4, overriding the role rank, but keeps any owner or
        // admin flag set above.
        if (LoginHelper.getLoginUid() == this.uid) {
            this.rank = 4;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getNick() {
        return nick;
    }

    public boolean isAdmin() {
        return admin;
    }

    public boolean isOwner() {
        return owner;
    }

    public boolean isSpeaking() {
        return speaking;
    }

    public String getName() {
        return name;
    }

    /**
     * Only the owner flag changes here; the rank from the constructor stays the same, so
     * role-based sorting ignores this call.
     */
    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUid() {
        return uid;
    }

    /**
     * 开始说话，
     * speaking->true, startTime 记录用户什么时候开始说话时间
     */
    public ChannelSpeaker startSpeaking() {
        if (!speaking) {
            speaking = true;
        }
        // The start time is refreshed on every call, even when already speaking, so repeated calls
        // move the speaker toward the front of start-time order.
        this.startTime = System.currentTimeMillis();
        if (Logger.isDebug()) {
            Logger.debug("tester", "%d start speak and start speakTime is %d ", uid, this.startTime);
        }

        return this;
    }

    /**
     * 结束说话，
     * speaking->false, 记录用户什么时候结束说话时间.
     * <p>
     */
    public ChannelSpeaker stopSpeaking() {
        if (speaking) {
            speaking = false;
        }
        // The end time is stamped on every call, including when the speaker was already idle.
        endTime = System.currentTimeMillis();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ChannelSpeaker speaker = (ChannelSpeaker) o;

        // Equality uses only uid, so instances with different names or times count as one speaker
        // in sets and maps; hashCode agrees.
        return uid == speaker.uid;

    }

    @Override
    public int hashCode() {
        return Long.valueOf(uid).hashCode();
    }

    @Override
    public String toString() {
        // The fields are joined without separators, so the output is suited only to logging.
        return String.valueOf(uid) + String.valueOf(name) + String.valueOf(nick) +
                String.valueOf(endTime) + String.valueOf(startTime) + String.valueOf(speaking);
    }
}
