/*
 * Shared string keys, image URLs and a few int codes for the plug-in's channel screens, grouped by
 * theme: channel identity, reminders and seats, consume limits, broadcast switches, week-star
 * tips, swipe and lock flags, permission checks, join flow, audio settings and screen types. All
 * members are static final constants, so the class holds no state. The String and int values are
 * compile-time constants that javac copies into every class that uses them, so changing one needs
 * those classes rebuilt too.
 */
package com.yy.mobile.plugin.fennero.core;

public class FenneRoKeys {

    /**
     * Key spelling is not uniform: some values are snake_case, some camelCase, some repeat the
     * upper-case name. Each value must match exactly wherever the same key is read or written.
     */
    public static final String KEY_CHANNEL_SID = "channel_sid";

    public static final String KEY_CHANNEL_SSID = "channel_ssid";

    public static final String KEY_CHANNEL_PASSWORD = "channel_password";

    public static final String KEY_CHANNEL_BG_RESOURCE = "channel_bg_resource";

    public static final String KEY_TEMPLE_ID = "temple_id";

    public static final String KEY_FIRST_INIT = "firstInit";

    public static final String KEY_ENTER_CLOUD_GAME_ARGS = "enter_cloud_game_args";

    public static final String KEY_JOIN_CHANNEL_REMIND = "key_join_channel_remind";
    public static final String KEY_AUTO_OPEN_NOTICE = "key_auto_open_notice";
    public static final String KEY_SEAT_POSITION = "key_seat_position";

    /**
     * The values repeat the constant names in upper case, unlike the snake_case keys above.
     */
    public static final String KEY_CONSUME_LIMIT_ROOM_TYPE = "KEY_CONSUME_LIMIT_ROOM_TYPE";
    public static final String KEY_CONSUME_LIMIT_VOICE_ROOM = "KEY_CONSUME_LIMIT_VOICE_ROOM";

    public static final String KEY_CONSUME_LIMIT_COUNT = "KEY_CONSUME_LIMIT_COUNT";
    public static final String KEY_CONSUME_LIMIT_LOVE_ROOM = "KEY_CONSUME_LIMIT_LOVE_ROOM";

    public static final String KEY_CONSUME_LIMIT_MIMI_ROOM = "KEY_CONSUME_LIMIT_MIMI_ROOM";

    public static final String KEY_USER_CONSUME_PROPS_REMIND = "userConsumePropsRemind";

    public static final String KEY_SKILL_ROOM_INTERCEPTOR_TAG = "tag_skill_room_interceptor";

    /**
     * Separate switches for the PC room and the PC basic room, told apart only by the word basic
     * in the value.
     */
    public static final String KEY_PC_ROOM_CHANNEL_BROADCAST_RECEIVE_SWITCH = "key_pc_room_channel_broadcast_receive_switch";
    public static final String KEY_PC_BASIC_ROOM_CHANNEL_BROADCAST_RECEIVE_SWITCH = "key_pc_basic_room_channel_broadcast_receive_switch";

    /**
     * Four keys share the KEY_WEEK_STAR_TIPS prefix and differ only in their final word.
     */
    public static final String KEY_WEEK_STAR_TIPS_COMPERE_UID = "KEY_WEEK_STAR_TIPS_COMPERE_UID";
    public static final String KEY_WEEK_STAR_TIPS_COMPERE_URL = "KEY_WEEK_STAR_TIPS_COMPERE_URL";
    public static final String KEY_WEEK_STAR_TIPS_COMPERE_NICK = "KEY_WEEK_STAR_TIPS_COMPERE_NICK";
    public static final String KEY_WEEK_STAR_TIPS_SUPER = "KEY_WEEK_STAR_TIPS_SUPER";

    public static final String KEY_ENTER_XIAO_WO = "enterXiaoWo";
    public static final String KEY_CARD_ID = "cardId";

    /**
     * Fixed image addresses, unlike the KEY_ constants, which are lookup names. The first uses
     * http and the rest https.
     */
    public static final String URL_SKILL_CARD_BG = "http://static.example/DreamerMobile/pc_skillCard_bg.png";
    public static final String URL_ADMIN_BANNER = "https://media.example/adminweb/cx3tt6m2zhheq3bsydamxwhh2bdx4big.png";
    public static final String URL_BACKGROUND = "https://media.example/background/irarmhbkysfksmdqhywwft7bd2atrjxp.webp";
    public static final String URL_KTV_BG = "https://media.example/android/bg_ktv.webp";
    public static final String URL_ADMIN_IMAGE = "https://media.example/adminweb/frepzn2cjkrnshhzhw8zwwbdwwp2nh2s.png";
    /**
     * Key names for an emoji entry and its static and dynamic URLs.
     */
    public static final String KEY_ZW_EMOJI = "zw_emoji";
    public static final String KEY_STATIC_URL = "staticUrl";
    public static final String KEY_DYNAMIC_URL = "dynamicUrl";

    public static final String KEY_SWIPE_HORIZONTAL_ENABLE = "key_swipe_horizontal_enable";
    public static final String KEY_SWIPE_VERTICAL_ENABLE = "key_swipe_vertical_enable";
    public static final String KEY_SEAT_IS_LOCK = "key_seat_is_lock";

    public static final String KEY_LAST_CHECK_PERMISSION_TIME = "last_check_permission_time";
    public static final String KEY_IS_FIRST_TIME_JOIN_CHANNEL = "key_is_first_time_join_channel";
    /**
     * Ends with an underscore, so it is the start of a longer key rather than a complete key.
     */
    public static final String KEY_OVERLAY_PERMISSION_CHECK_PREFIX = "key_overlay_permission_check_";

    public static final String KEY_JOIN_CHANNEL_FROM = "KEY_JOIN_CHANNEL_FROM";
    public static final String KEY_JOIN_SUB_CHANNEL = "KEY_JOIN_SUB_CHANNEL";
    public static final String KEY_JOIN_CHANNEL_RESULT_TASK = "join_channel_result_task";

    public static final String KEY_IS_SLIP_CHANNEL = "is_slip_channel";
    public static final String KEY_SLIP_BG_IMG_URL = "slip_bg_img_url";


    /**
     * Int codes, not string keys: first is 1 and second is 2.
     */
    public static final int CHANNEL_TYPE_FIRST = 1;
    public static final int CHANNEL_TYPE_SECOND = 2;

    /**
     * Keys for audio settings: channel and mic volume, sound filter, ear monitor, denoise, voice
     * activity detection (VAD) and AI denoise.
     */
    public static final String KEY_CHANNEL_VOLUME = "key_channel_volume";
    public static final String KEY_MIC_VOLUME = "key_mic_volume";
    public static final String KEY_SOUND_FILTER = "key_sound_filter";
    public static final String KEY_EAR_MONITOR = "key_ear_monitor";
    public static final String KEY_AUDIO_DENOISE = "key_audio_denoise";
    public static final String KEY_AUDIO_VAD = "key_audio_vad";
    public static final String KEY_AI_DENOISE = "key_ai_denoise";

    /**
     * A literal text prefix, not a key. The full-width brackets must be kept exactly for any match
     * against it.
     */
    public static final String NOTICE_TITLE_PREFIX = "【公告】";


    public static final String KEY_MANAGER_TOOL_MIGRATE_TIPS = "key_manager_tool_migrate_tips";

    /**
     * The names echo the values, one is 1 and zero is 0. The string tag after them is a separate
     * constant.
     */
    public static final int SCREEN_TYPE_ONE = 1;
    public static final int SCREEN_TYPE_ZERO = 0;
    public static final String TAG_TYPE_SCREEN_MIMI = "TAG_TYPE_SCREEN_MIMI";

}
