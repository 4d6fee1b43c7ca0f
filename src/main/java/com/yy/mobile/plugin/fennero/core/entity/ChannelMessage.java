/*
 * Holds one chat-list message: its sender, channel and sub-channel, time and text, plus many
 * optional display fields such as gift data, mentions, bubble and noble info, and a free-form
 * extra map. Instances sort by timestamp. They compare equal on sender, channel, timestamp and
 * text, so two copies of the same line match in sets and maps. Whether a message reaches the list
 * depends on hidden via shouldShow. Whether it counts as handled depends on
 * ChannelMessageHandlerRegistry. copyFrom lets one message take over another's fields without
 * creating a new object.
 */
package com.yy.mobile.plugin.fennero.core.entity;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.banner.UserNobleInfo;

import java.util.List;
import java.util.Map;

/**
 * Raw Comparable, so compareTo takes Object and treats any non-ChannelMessage as equal rather than
 * throwing.
 */
public class ChannelMessage implements Comparable {

    /** 扩展字段 */
    public static final String EXTRA_TAIL_STRING = "extra_tail_string";

    public static final String EXTRA_LEVEL_KEY = "extra_level_key";

    public static final String TEXT_WITH_CHANNEL_NAME = "textWithChannelName";

    public static final String AT_START = "atStart";
    public static final String AT_END = "atEnd";
    public static final String AT_ACTION_TYPE = "atActionType";
    public static final String AT_ACTION_URI = "atActionUri";

    public static final String IS_TEST_ENV = "isTestEnv";

    public static final String YO_MENTION_USER_LIST = "yoMentionUserList";


    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_102 = 102;

    public static final int TYPE_104 = 104;
    public static final int TYPE_125 = 125;
    public static final int TYPE_126 = 126;
    public static final int TYPE_127 = 127;

    public static final int TYPE_129 = 129;
    public static final int TYPE_130 = 130;
    public static final int TYPE_131 = 131;
    public static final int TYPE_132 = 132;
    public static final int TYPE_133 = 133;
    public static final int TYPE_134 = 134;
    public static final int TYPE_135 = 135;
    public static final int TYPE_136 = 136;
    public static final int TYPE_137 = 137;
    public static final int TYPE_138 = 138;
    public static final int TYPE_139 = 139;
    public static final int TYPE_140 = 140;
    public static final int TYPE_141 = 141;
    public static final int TYPE_142 = 142;
    public static final int TYPE_143 = 143;
    public static final int TYPE_144 = 144;
    public static final int TYPE_145 = 145;
    public static final int TYPE_146 = 146;
    public static final int TYPE_147 = 147;
    public static final int TYPE_148 = 148;
    public static final int TYPE_149 = 149;
    public static final int TYPE_150 = 150;

    public static final int TYPE_901 = 901;
    public static final int TYPE_911 = 911;
    public static final int TYPE_912 = 912;

    public static final int TYPE_913 = 913;

    public static final int TYPE_914 = 914;
    public static final int TYPE_915 = 915;
    public static final int TYPE_916 = 916;

    public static final int TYPE_917 = 917;
    public static final int TYPE_918 = 918;

    public static final int TYPE_102000 = 102000;
    public static final int TYPE_102001 = 102001;
    public static final int TYPE_919 = 919;

    // 展示模式
    public int displayMode = 1;

    /**
     * Starts at 0, which matches none of the TYPE_ constants.
     */
    public int type = 0;
    public long uid;
    public long sid;
    public long subSid;
    public long timeStamp;
    public String avatarUrl;
    public String commentBubbleUrl;
    public String nickname;
    public String text;
    public String source;
    // ==========================  礼物
    public String sendGiftBossName;
    public int giftAmount;
    public String giftName;
    /** A system line's text colour (a colour resource); 0 for the default. */
    public int giftType;
    public String gifUri;
    public boolean isClickable = true;

    public String copyText;
    /**
     * May be null; canCopy reads its "canCopy" key, and copyFrom shares the same map instance
     * rather than copying it.
     */
    public Map<String, String> extra; // 扩展字段，用于自定义拓展；
    public List<String> tags;
    public List<String> userIds; // 按行拆分后的 GIF 图文消息内容
    public UserNobleInfo userNobleInfo;
    public Object data; // 业务自定义数据
    public boolean showAvatar = true;

    public boolean pinned = false;

    public int messageLevel;

    /**
     * Mention entry; uid is a boxed Long and so may be null, unlike the message's own uid.
     */
    public static class ChannelMessageMention {
        public Long uid;
        public String name;

        public ChannelMessageMention(Long uid, String name) {
            this.uid = uid;
            this.name = name;
        }
    }
    /**
     * Starts null rather than empty, so readers need a null check; copyFrom passes the same list
     * along.
     */
    public List<ChannelMessageMention> mentions = null; //艾特列表

    public String separator = "[$$]"; //分隔符

    public List<YoMentionUser> yoMentionUsers = null;

    public String tailText;

    public UserExpandInfo userExpandInfo;

    public boolean isHistory;

    /** Ready-made display text; when set, holders show it instead of building text. */
    public CharSequence spannedText;
    /** A private (not public-screen) message, e.g. a gift sent to one user only. */
    public boolean isPrivate;
    /** Image URLs for the text's {icon} placeholders, in order. */
    public List<String> mixedTxt;
    /** Users named in the text; each replaces the next replaceUserHint in order. */
    public List<MultiUser> multiUsers;
    /** The placeholder in text that multiUsers' nicknames replace. */
    public String replaceUserHint = "";
    /** Set to keep the message off the chat list. */
    public boolean hidden;

    /** One user named in a multi-user message. */
    public static class MultiUser {
        public long uid;
        /**
         * The empty default is overwritten by the constructor argument, so a null passed in stays
         * null.
         */
        public String nickname = "";

        public MultiUser(long uid, String nickname) {
            this.uid = uid;
            this.nickname = nickname;
        }
    }

    /** False for hidden messages, which the chat list drops. */
    public boolean shouldShow() {
        return !hidden;
    }

    public ChannelMessage() {
    }

    /**
     * Sets only the core fields named in the body; all others keep their declared defaults, such
     * as showAvatar true, displayMode 1 and separator "[$$]".
     */
    public ChannelMessage(String nickname, String text, long uid, long sid, long timeStamp, String avatarUrl,
                          String gifUri, int type, int pkResult) {
        this.nickname = nickname;
        this.text = text;
        this.uid = uid;
        this.sid = sid;
        this.timeStamp = timeStamp;
        this.avatarUrl = avatarUrl;
        this.gifUri = gifUri;
        this.type = type;
    }

    /**
     * Always null here; the method is public and non-final, so a subclass can supply extra text.
     */
    @Nullable
    public CharSequence getExtraText() {
        return null;
    }

    /**
     * Reads the "canCopy" extra case-insensitively: "TRUE" or "1" gives true, while "yes", a
     * missing key or a null map gives false.
     */
    public boolean canCopy() {
        if (extra == null) {
            return false;
        }
        if (extra.get("canCopy") == null) {
            return false;
        }
        return "true".equalsIgnoreCase(extra.get("canCopy")) || "1".equalsIgnoreCase(extra.get("canCopy"));
    }


    public String getSourceText() {
        // TextUtils.isEmpty covers both null and "", and either gives "来了"; a source of "lobby"
        // gives "从 lobby 来了".
        if (TextUtils.isEmpty(source)) {
            return "来了";
        } else {
            return String.format("从 %s 来了", source);
        }
    }

    public boolean isNotHandled() {
        // Inverts the registry's answer, so a message with no registered handler reports true.
        return !ChannelMessageHandlerRegistry.INSTANCE.canHandle(this);
    }

    /**
     * Shallow copy: extra, mentions, data, userNobleInfo and userExpandInfo end up shared with m,
     * not duplicated. Fields not listed, such as tags, pinned, hidden, spannedText, multiUsers and
     * displayMode, keep this object's values. A null m throws NullPointerException.
     */
    public void copyFrom(ChannelMessage m) {
        nickname = m.nickname;
        text = m.text;
        messageLevel = m.messageLevel;
        uid = m.uid;
        sid = m.sid;
        timeStamp = m.timeStamp;
        avatarUrl = m.avatarUrl;
        source = m.source;
        gifUri = m.gifUri;
        type = m.type;
        copyText = m.copyText;
        isClickable = m.isClickable;
        extra = m.extra;
        sendGiftBossName = m.sendGiftBossName;
        giftAmount = m.giftAmount;
        giftName = m.giftName;
        subSid = m.subSid;
        userNobleInfo = m.userNobleInfo;
        data = m.data;
        showAvatar = m.showAvatar;
        mentions = m.mentions;
        separator = m.separator;
        userExpandInfo = m.userExpandInfo;
        isHistory = m.isHistory;
    }

    @Override
    public int compareTo(Object another) {
        if (another instanceof ChannelMessage) {
            // Ascending by timestamp: a message at 100 against one at 200 gives Long.compare(100,
            // 200) = -1, so it sorts first; equal timestamps give 0.
            return Long.compare(this.timeStamp, ((ChannelMessage) another).timeStamp);
        }
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // ChannelMessage even when the fields match.
        if (o == null || getClass() != o.getClass())
            return false;

        ChannelMessage that = (ChannelMessage) o;

        if (uid != that.uid)
            return false;
        if (sid != that.sid)
            return false;
        if (timeStamp != that.timeStamp)
            return false;
        // Type, nickname and all display fields are ignored, so two messages that differ only in
        // those are equal.
        return text != null ? text.equals(that.text) : that.text == null;
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields that equals compares, so equal messages always land in the
        // same bucket.
        int result = text != null ? text.hashCode() : 0;
        // The cast keeps only uid's low 32 bits, unlike sid and timeStamp, which fold their high
        // half in with XOR; for example, uids 1 and 4294967297 add the same amount.
        result = 31 * result + (int) uid;
        result = 31 * result + (int) (sid ^ (sid >>> 32));
        result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Lists most fields for logging; null strings print as 'null', and extra prints via the
        // map's own toString.
        return "ChannelMessage{" +
                "type=" + type +
                ", uid=" + uid +
                ", sid=" + sid +
                ", subSid=" + subSid +
                ", timeStamp=" + timeStamp +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", commentBubbleUrl='" + commentBubbleUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", text='" + text + '\'' +
                ", source='" + source + '\'' +
                ", sendGiftBossName='" + sendGiftBossName + '\'' +
                ", giftAmout=" + giftAmount +
                ", giftName='" + giftName + '\'' +
                ", gifUri='" + gifUri + '\'' +
                ", copyText='" + copyText + '\'' +
                ", isClickable=" + isClickable +
                ", extra=" + extra +
                ", userNobleInfo=" + userNobleInfo +
                ", data=" + data +
                ", showAvatar=" + showAvatar +
                ", isHistory=" + isHistory +
                ", userExpandInfo=" + userExpandInfo +
                '}';
    }
}
