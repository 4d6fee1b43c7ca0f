/*
 * String constants holding the Chinese result messages for gift sending and gift fetching. They
 * are grouped by purpose in two nested holder classes. Nothing here has behaviour, so callers read
 * the fields directly.
 */
package common;

public class GiftMessages {
    /**
     * Each operation has a success and failed pair. Sending is split into single-recipient and
     * multi-recipient results. Fetching covers the room list, package gifts, the full gift table
     * and the remaining quota for limited gifts.
     */
    public static final class GiftResultMessages {
        // 赠送礼物数据上报
        public static final String SEND_TO_SINGLE_SUCCESS = "赠送礼物给单个用户成功";
        public static final String SEND_TO_SINGLE_FAILED = "赠送礼物给单个用户失败";
        public static final String SEND_TO_MULTI_SUCCESS = "赠送礼物给多个用户成功";
        public static final String SEND_TO_MULTI_FAILED = "赠送礼物给多个用户失败";

        // 获取礼物数据上报
        public static final String FETCH_ROOM_GIFT_LIST_SUCCESS = "拉取直播间礼物列表成功";
        public static final String FETCH_ROOM_GIFT_LIST_FAILED = "拉取直播间礼物列表失败";
        public static final String FETCH_PACKAGE_GIFT_SUCCESS = "拉取包裹礼物成功";
        public static final String FETCH_PACKAGE_GIFT_FAILED = "拉取包裹礼物失败";
        public static final String FETCH_ALL_GIFTS_SUCCESS = "拉取所有礼物总表成功";
        public static final String FETCH_ALL_GIFTS_FAILED = "拉取所有礼物总表失败";
        public static final String QUERY_LIMITED_GIFT_REMAINING_SUCCESS = "查礼物栏限额赠送的礼物剩余可赠送数量成功";
        public static final String QUERY_LIMITED_GIFT_REMAINING_FAILED = "查礼物栏限额赠送的礼物剩余可赠送数量失败";
    }

    /**
     * Each _ALT constant holds exactly the same text as the constant above it, so comparing by
     * value cannot tell the two apart.
     */
    public static final class PersonalGiftMessages {
        public static final String SEND_TO_PERSON_SUCCESS = "赠送礼物给个人成功";
        public static final String SEND_TO_PERSON_SUCCESS_ALT = "赠送礼物给个人成功";
        public static final String SEND_TO_GROUP_SUCCESS = "赠送礼物给多人成功";
        public static final String SEND_TO_GROUP_SUCCESS_ALT = "赠送礼物给多人成功";
    }
}
