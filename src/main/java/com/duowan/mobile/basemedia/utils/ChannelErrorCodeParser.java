/*
 * Turns channel join failure codes and kick-off types into user-facing text taken from string
 * resources. Both methods prefer text supplied by the caller when it is non-empty. A join error
 * returns that text unchanged, while a kick-off message may wrap it with resource text. Everything
 * is static and stateless, and a Context is needed only to read the resources.
 */
package com.duowan.mobile.basemedia.utils;

import android.content.Context;
import android.text.TextUtils;

import com.yy.mobile.lib.dorviria.R;
import com.yy.mobile.util.NumberUtil;
import com.yy.mobile.util.log.Logger;

public class ChannelErrorCodeParser {

    private static String TAG = "ChannelErrorCodeParser";

    /**
     * errMsg 非空时直接返回，否则按错误码取对应的提示文案
     */
    public static String getJoinErrorMessage(Context context, int code, String errMsg, boolean fromTemp) {
        // Logs before the errMsg check, so calls that return early are recorded too.
        Logger.infoFormat(TAG, "parseJoinError: code:%d, msg:%s", new Object[]{code, errMsg});
        // A non-empty server message wins outright: code and fromTemp are then ignored and no
        // resource is read.
        if (!NumberUtil.isEmpty(errMsg)) {
            return errMsg;
        }
        int resId;
        // Codes are mapped in groups: 0 to 22, 403 to 405, 1000 to 1004, 2000 to 2002, 3000, and
        // 4000 to 4002. Any other value, including negatives, falls through to str_other_error.
        switch (code) {
            case 0:
                resId = R.string.str_user_kick_off;
                break;
            case 1:
                resId = R.string.str_user_ban_id;
                break;
            case 2:
                resId = R.string.str_user_ban_ip;
                break;
            case 3:
                resId = R.string.str_user_ban_pc;
                break;
            case 4:
                resId = R.string.str_user_login_success;
                break;
            case 5:
                resId = R.string.str_forbid_other_join_channel;
                break;
            case 6:
                resId = R.string.str_user_need_passwd;
                break;
            case 7:
                resId = R.string.str_user_mutijoin;
                break;
            case 8:
                resId = R.string.str_user_mutijoin_err_mode;
                break;
            case 9:
                resId = R.string.str_user_mutijoin_timeout;
                break;
            // Codes 10 and 17 share the full-channel title, and so does 405 further down.
            case 10:
            case 17:
                resId = R.string.str_channel_full_title;
                break;
            case 11:
                resId = R.string.str_channel_congest;
                break;
            case 12:
                resId = R.string.str_channel_not_exist;
                break;
            case 13:
                resId = R.string.str_channel_frozen;
                break;
            case 14:
                resId = R.string.str_channel_locked;
                break;
            case 15:
                resId = R.string.str_channel_asid_recyled;
                break;
            case 16:
                resId = R.string.str_user_login_topsid_limit;
                break;
            case 18:
                resId = R.string.str_channel_subsid_limit;
                break;
            case 19:
                // Code 19 is the only case that depends on fromTemp. For example, (19, true) gives
                // str_top_guest_access_limit and (19, false) gives str_guest_access_limit.
                resId = fromTemp ? R.string.str_top_guest_access_limit : R.string.str_guest_access_limit;
                break;
            case 20:
                resId = R.string.str_channel_vip_limit;
                break;
            case 21:
                resId = R.string.str_channel_charge_limit;
                break;
            case 22:
                resId = R.string.str_channel_app_limit;
                break;
            case 404:
                resId = R.string.str_join_subchannel_nochanenl_error;
                break;
            case 403:
                resId = R.string.str_join_channel_error_forbid_guest;
                break;
            case 405:
                resId = R.string.str_channel_full_title;
                break;
            case 3000:
                resId = R.string.str_no_channel_error;
                break;
            case 1000:
                resId = R.string.str_network_error;
                break;
            case 1001:
                resId = R.string.str_db_error;
                break;
            case 1002:
                resId = R.string.str_timeout_error;
                break;
            case 1003:
                resId = R.string.str_server_error;
                break;
            case 1004:
                resId = R.string.str_unknown_error;
                break;
            case 2000:
                resId = R.string.str_auth_user_not_exist_error;
                break;
            case 2001:
                resId = R.string.str_auth_password_error;
                break;
            case 2002:
                resId = R.string.str_auth_user_banned_error;
                break;
            case 4000:
                resId = R.string.str_channel_password_error;
                break;
            case 4001:
                resId = R.string.str_user_banned_error;
                break;
            case 4002:
                resId = R.string.str_user_not_exist_error;
                break;
            default:
                resId = R.string.str_other_error;
                break;
        }
        // Every branch assigns resId, so the lookup always runs here. The context must be non-null
        // on this path, though it is never touched when errMsg returns early.
        return context.getString(resId);
    }

    /**
     * Types 1 to 3 each pair an admin-kick or reason phrase with a ban-specific phrase. With a
     * detail, the order is ban text, then the reason prefix, then the detail. Without one, it is
     * admin-kick text, then ban text. For example, type 2 with detail "x" gives str_user_ban_ip +
     * str_channel_kickoff_admin_reason + "x".
     */
    public static String getKickOffMessage(int kickoffType, Context context, String detailMsg) {
        String msg;
        switch (kickoffType) {
            case 0:
                // Type 0 returns detailMsg verbatim with no prefix. The default branch, by
                // contrast, puts the reason prefix before it.
                if (!TextUtils.isEmpty(detailMsg)) {
                    msg = detailMsg;
                    break;
                } else {
                    msg = context.getString(R.string.str_channel_kickoff_admin);
                    break;
                }
            case 1:
                if (TextUtils.isEmpty(detailMsg)) {
                    msg = context.getString(R.string.str_channel_kickoff_admin) + context.getString(R.string.str_user_ban_id);
                } else {
                    msg = context.getString(R.string.str_user_ban_id) + context.getString(R.string.str_channel_kickoff_admin_reason) + detailMsg;
                }
                break;
            case 2:
                if (TextUtils.isEmpty(detailMsg)) {
                    msg = context.getString(R.string.str_channel_kickoff_admin) + context.getString(R.string.str_user_ban_ip);
                } else {
                    msg = context.getString(R.string.str_user_ban_ip) + context.getString(R.string.str_channel_kickoff_admin_reason) + detailMsg;
                }
                break;
            case 3:
                if (TextUtils.isEmpty(detailMsg)) {
                    msg = context.getString(R.string.str_channel_kickoff_admin) + context.getString(R.string.str_user_ban_pc);
                } else {
                    msg = context.getString(R.string.str_user_ban_pc) + context.getString(R.string.str_channel_kickoff_admin_reason) + detailMsg;
                }
                break;
            default:
                // This branch covers every type other than 0 to 3, including negative values.
                if (!TextUtils.isEmpty(detailMsg)) {
                    msg = context.getString(R.string.str_channel_kickoff_admin_reason) + detailMsg;
                } else {
                    msg = context.getString(R.string.str_channel_kickoff_admin);
                }
                break;
        }
        return msg;
    }
}
