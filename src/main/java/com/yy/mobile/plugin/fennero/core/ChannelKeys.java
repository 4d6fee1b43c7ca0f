/*
 * Collects the string keys, on/off flags, mode numbers and fixed resource addresses that the
 * channel code shares, as public static final constants. Because they are compile-time constants,
 * classes that read them copy the values when they are compiled, so a changed value takes effect
 * there only after those classes are rebuilt. A lookup with a new key string does not match
 * entries written under the old one.
 */
package com.yy.mobile.plugin.fennero.core;

/**
 * <b>功能描述:</b> Channel使用的所有Key集中定义<br>
 */
public class ChannelKeys {
    //SID
    public static final String CHANNEL_SID_KEY = "channel_sid";

    //ssid
    public static final String CHANNEL_SSID_KEY = "channel_ssid";

    //password
    public static final String CHANNEL_PASSWORD_KEY = "channel_password";

    //channel bg resource
    public static final String CHANNEL_BG_RESOURCE_KEY = "channel_bg_resource";

    public static final String TEMPLE_ID_KEY = "temple_id";

    //first show key
    public static final String FIRST_INIT_KEY = "firstInit";

    public static final String ENTER_CLOUD_GAME_ARGS_KEY = "enter_cloud_game_args";

    //是否关闭进入频道消息
    public static final String JOIN_CHANNEL_REMIND_KEY = "key_join_channel_remind";

    //是否关闭进入频道公告
    public static final String AUTO_OPEN_NOTICE_KEY = "key_auto_open_notice";

    public static final String SEAT_POSITION_KEY = "key_seat_position";

    /**
     * Key strings use mixed case styles, upper case with a KEY_ prefix here and lower case with
     * key_ elsewhere; Java string comparison is case-sensitive, so each must be used exactly as
     * written.
     */
    public static final String CONSUME_LIMIT_ROOM_TYPE_KEY="KEY_CONSUME_LIMIT_ROOM_TYPE";

    public static final String CONSUME_LIMIT_COUNT_KEY="KEY_CONSUME_LIMIT_COUNT";

    public static final String CONSUME_PROPS_REMIND_KEY = "userConsumePropsRemind";

    //标签视图拦截器
    public static final String SKILL_ROOM_INTERCEPTOR_TAG = "tag_skill_room_interceptor";

    public static final String PC_ROOM_CHANNEL_BROADCAST_SWITCH_KEY = "key_pc_room_channel_broadcast_receive_switch";

    public static final String PC_BASIC_ROOM_CHANNEL_BROADCAST_SWITCH_KEY = "key_pc_basic_room_channel_broadcast_receive_switch";

    public static final String WEEK_STAR_TIPS_COMPERE_UID_KEY = "KEY_WEEK_STAR_TIPS_COMPERE_UID";
    public static final String WEEK_STAR_TIPS_COMPERE_URL_KEY = "KEY_WEEK_STAR_TIPS_COMPERE_URL";
    public static final String WEEK_STAR_TIPS_COMPERE_NICK_KEY = "KEY_WEEK_STAR_TIPS_COMPERE_NICK";
    public static final String WEEK_STAR_TIPS_SUPER_KEY = "KEY_WEEK_STAR_TIPS_SUPER";


    public static final String ENTER_XIAOWO_KEY = "enterXiaoWo";

    public static final String CARD_ID_KEY = "cardId";

    public static final String SKILL_CARD_BG_URL = "http://static.example/DreamerMobile/pc_skillCard_bg.png";

    public static final String ADMIN_IMAGE_URL = "https://assets.example/adminweb/cx3tt6m2zhheq3bsydamxwhh2bdx4big.png";

    /**
     * These addresses are plain string constants; nothing in this class checks that they resolve.
     */
    public static final String BACKGROUND_WEBP_URL = "https://assets.example/background/irarmhbkysfksmdqhywwft7bd2atrjxp.webp";
    public static final String KTV_BG_URL = "https://assets.example/android/bg_ktv.webp";
    public static final String ADMIN_PNG_URL = "https://assets.example/adminweb/frepzn2cjkrnshhzhw8zwwbdwwp2nh2s.png";


    public static final String EMOJI_RESOURCE_KEY = "zw_emoji";

    public static final String STATIC_URL_KEY = "staticUrl";
    public static final String DYNAMIC_URL_KEY = "dynamicUrl";

    public static final String SWIPE_HORIZONTAL_ENABLE_KEY = "key_swipe_horizontal_enable";

    public static final String SWIPE_VERTICAL_ENABLE_KEY = "key_swipe_vertical_enable";

    public static final String SEAT_IS_LOCK_KEY = "key_seat_is_lock";

    public static final String LAST_CHECK_PERMISSION_TIME_KEY = "last_check_permission_time";

    public static final String FIRST_TIME_JOIN_CHANNEL_KEY = "key_is_first_time_join_channel";

    /**
     * Unlike the other keys, this value ends in an underscore, so it must be kept exactly as
     * written.
     */
    public static final String OVERLAY_PERMISSION_CHECK_KEY = "key_overlay_permission_check_";

    public static final String JOIN_CHANNEL_FROM_KEY = "KEY_JOIN_CHANNEL_FROM"; //进房来源

    public static final String JOIN_SUB_CHANNEL_KEY = "KEY_JOIN_SUB_CHANNEL";

    public static final String JOIN_CHANNEL_RESULT_TASK_KEY = "join_channel_result_task";


    public static final String SLIP_CHANNEL_FLAG_KEY = "is_slip_channel";
    public static final String SLIP_BG_IMG_URL_KEY = "slip_bg_img_url";


    /**
     * Two mode values, 1 and 2, are defined here, with no value for 0.
     */
    public static final int MODE_FIRST = 1;

    public static final int MODE_SECOND = 2;


    /* 群聊房音效设置相关 */
    public static final String CHANNEL_VOLUME_KEY = "key_channel_volume";

    public static final String MIC_VOLUME_KEY = "key_mic_volume";

    public static final String SOUND_FILTER_KEY = "key_sound_filter";

    public static final String EAR_MONITOR_KEY = "key_ear_monitor";

    public static final String AUDIO_DENOISE_KEY = "key_audio_denoise";

    public static final String AUDIO_VAD_KEY = "key_audio_vad";

    public static final String AI_DENOISE_KEY = "key_ai_denoise";


    /**
     * The brackets in this tag are full-width characters, so matching text against it needs those
     * same characters, not ASCII brackets.
     */
    public static final String ANNOUNCEMENT_TAG = "【公告】";


    public static final String MANAGER_TOOL_MIGRATE_TIPS_KEY = "key_manager_tool_migrate_tips";

    /**
     * Integer flag values: 1 means on and 0 means off.
     */
    public static final int FLAG_ON = 1;
    public static final int FLAG_OFF = 0;

    public static final String SCREEN_MIMI_TAG_TYPE = "TAG_TYPE_SCREEN_MIMI";

    /**
     * Uses the same KEY_CONSUME_LIMIT_ naming as the room-type and count keys above; each of the
     * three room variants has its own separate string.
     */
    public static final String CONSUME_LIMIT_VOICE_ROOM_KEY="KEY_CONSUME_LIMIT_VOICE_ROOM";

    public static final String CONSUME_LIMIT_LOVE_ROOM_KEY="KEY_CONSUME_LIMIT_LOVE_ROOM";

    public static final String CONSUME_LIMIT_MIMI_ROOM_KEY="KEY_CONSUME_LIMIT_MIMI_ROOM";

}
