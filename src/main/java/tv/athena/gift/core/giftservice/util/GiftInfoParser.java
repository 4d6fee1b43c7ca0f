/*
 * Turns gift-related JSON objects into bean objects. Each method builds a new bean and copies
 * fields with the org.json opt getters. A missing key, or one of the wrong type, gives the stated
 * default (or 0 and "" where none is given) instead of throwing. Three parsers also read the
 * "expand" string as nested JSON and fill a GiftComboInfo from its "comboInfo" object, and
 * parseMultiGiftInfo further decodes sender and receiver details held as JSON strings. Most
 * methods wrap the copying in a catch of Exception, so a failure leaves later fields at the bean's
 * own defaults and the partly filled bean is still returned.
 */
package tv.athena.gift.core.giftservice.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import log.GiftLogger;
import tv.athena.gift.core.giftapi.bean.GiftBroInfo;
import tv.athena.gift.core.giftapi.bean.GiftComboFinishInfo;
import tv.athena.gift.core.giftapi.bean.GiftComboInfo;
import tv.athena.gift.signal.services.yymsg.GiftConsumeMessage;
import tv.athena.gift.core.giftapi.bean.MultiGiftInfo;
import tv.athena.gift.core.giftapi.bean.RefreshPropsListEvent;
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEvent;
import tv.athena.gift.core.giftapi.bean.UsedPropScreenEventV2;
import tv.athena.gift.core.giftapi.requestparam.SendGiftParamV2;

public class GiftInfoParser {

    /**
     * The copying is outside any try, so a null object throws to the caller. Uids here come from
     * the "_64" keys.
     */
    public static GiftBroInfo parseGiftBroInfo(JSONObject object){
        GiftBroInfo broInfo = new GiftBroInfo();
        broInfo.propsId = object.optInt("props_id", 0);
        broInfo.count = object.optInt("props_count", 0);
        broInfo.usedChannel = object.optInt("used_channel", 0);
        broInfo.senderuid = object.optLong("uid_64", 0);
        broInfo.sendernickname = object.optString("user_nick_name", "");
        broInfo.recveruid = object.optLong("recv_uid_64", 0);
        broInfo.recvernickname = object.optString("recv_nick_name", "");
        broInfo.realRecveruid = object.optLong("real_recv_uid_64", 0);
        broInfo.realRecvernickname = object.optString("real_recv_nick_name", "");
        broInfo.business_type = object.optInt("business_type", 0);
        // The raw string is stored before parsing, so expend is set even when the nested JSON is
        // invalid.
        broInfo.expend = object.optString("expand", "");
        broInfo.props_currency_amount = object.optLong("props_currency_amount", 0);
        broInfo.used_time = object.optLong("used_time", 0);
        try {
            // An empty or non-JSON expand throws JSONException here and leaves giftComboInfo
            // unassigned. Valid JSON without a comboInfo object still gets a GiftComboInfo with
            // zero values.
            JSONObject expend = new JSONObject(broInfo.expend);
            GiftComboInfo comboInfo = new GiftComboInfo();
            JSONObject comboJsonObject = expend.optJSONObject("comboInfo");
            if (comboJsonObject != null) {
                comboInfo.comboHits = comboJsonObject.optLong("comboHits", 0);
                // optString turns a JSON boolean into its text, and parseBoolean ignores case. So
                // both true and "TRUE" give true, while anything else, including a missing key,
                // gives false.
                comboInfo.isFinishCombo = Boolean.parseBoolean(comboJsonObject.optString("isFinishCombo", "false"));
                comboInfo.intervalTime = comboJsonObject.optLong("intervalTime", 0);
                comboInfo.comboTimesToBroadcastAll = comboJsonObject.optInt("comboTimesToBroadcastAll", 0);
            }
            broInfo.giftComboInfo = comboInfo;
        } catch (JSONException e) {
            GiftLogger.error("parseGiftBroInfo", "parse expend error.", e);
        }
        return broInfo;
    }

    public static RefreshPropsListEvent parseRefreshPropsBroInfo(JSONObject object){
        RefreshPropsListEvent sendGiftRequest = new RefreshPropsListEvent();
        try {
            // -1 marks an absent app_id or business_type, keeping it apart from a real 0.
            sendGiftRequest.appId = object.optInt("app_id", -1);
            sendGiftRequest.businessType = object.optInt("business_type", -1);
            sendGiftRequest.extendJson = object.optString("expand", "");

        } catch (Exception e) {
            // The opt getters do not throw on bad values, so this catch only fires for a null
            // object.
            GiftLogger.error("parseRefreshPropsBroInfo", "parserResponse error.", e);
        }
        return sendGiftRequest;
    }

    /**
     * Decodes the combo info the same way as parseGiftBroInfo. The receiver uid comes from
     * "recv_uid" rather than "recv_uid_64", and no real-receiver, amount or time fields are read.
     */
    public static GiftComboFinishInfo parseGiftComboFinishInfo(JSONObject object){
        GiftComboFinishInfo giftComboFinishInfo = new GiftComboFinishInfo();
        giftComboFinishInfo.propsId = object.optInt("props_id", 0);
        giftComboFinishInfo.count = object.optInt("props_count", 0);
        giftComboFinishInfo.usedChannel = object.optInt("used_channel", 0);
        giftComboFinishInfo.senderuid = object.optLong("uid_64", 0);
        giftComboFinishInfo.sendernickname = object.optString("user_nick_name", "");
        giftComboFinishInfo.recveruid = object.optLong("recv_uid", 0);
        giftComboFinishInfo.recvernickname = object.optString("recv_nick_name", "");
        giftComboFinishInfo.business_type = object.optInt("business_type", 0);
        giftComboFinishInfo.expend = object.optString("expand", "");
        try {
            JSONObject expend = new JSONObject(giftComboFinishInfo.expend);
            GiftComboInfo comboInfo = new GiftComboInfo();
            JSONObject comboJsonObject = expend.optJSONObject("comboInfo");
            if (comboJsonObject != null) {
                comboInfo.comboHits = comboJsonObject.optLong("comboHits", 0);
                comboInfo.isFinishCombo = Boolean.parseBoolean(comboJsonObject.optString("isFinishCombo", "false"));
                comboInfo.intervalTime = comboJsonObject.optLong("intervalTime", 0);
                comboInfo.comboTimesToBroadcastAll = comboJsonObject.optInt("comboTimesToBroadcastAll", 0);
            }
            giftComboFinishInfo.giftComboInfo = comboInfo;
        } catch (JSONException e) {
            GiftLogger.error("parseGiftComboFinishInfo", "parse expend error.", e);
        }
        return giftComboFinishInfo;
    }

    public static UsedPropScreenEvent parseUsedPropScreenMessage(JSONObject jsonObj){
        UsedPropScreenEvent usedPropMessageBro = new UsedPropScreenEvent();
        try {
            // Opt getters without a fallback give 0 for numbers and "" for strings when the key is
            // missing.
            usedPropMessageBro.uid = jsonObj.optLong("uid");
            usedPropMessageBro.user_nick_name = jsonObj.optString("user_nick_name");
            usedPropMessageBro.recv_uid = jsonObj.optLong("recv_uid");
            usedPropMessageBro.recv_nick_name = jsonObj.optString("recv_nick_name");
            usedPropMessageBro.display_text = jsonObj.optString("display_text");
            usedPropMessageBro.expand = jsonObj.optString("expand");
            usedPropMessageBro.appid = jsonObj.optInt("app_id");
        } catch (Exception e) {
            GiftLogger.error("parseUsedPropScreenMessage", "parserResponse error.", e);
        }
        return usedPropMessageBro;
    }

    /**
     * Reads the same keys as parseUsedPropScreenMessage but fills the V2 event type.
     */
    public static UsedPropScreenEventV2 parseUsedPropScreenMessageV2(JSONObject jsonObj){
        UsedPropScreenEventV2 usedPropMessageBro = new UsedPropScreenEventV2();
        try {
            usedPropMessageBro.uid = jsonObj.optLong("uid");
            usedPropMessageBro.user_nick_name = jsonObj.optString("user_nick_name");
            usedPropMessageBro.recv_uid = jsonObj.optLong("recv_uid");
            usedPropMessageBro.recv_nick_name = jsonObj.optString("recv_nick_name");
            usedPropMessageBro.display_text = jsonObj.optString("display_text");
            usedPropMessageBro.expand = jsonObj.optString("expand");
            usedPropMessageBro.appid = jsonObj.optInt("app_id");
        } catch (Exception e) {
            GiftLogger.error("parseUsedPropScreenMessage", "parserResponse error.", e);
        }
        return usedPropMessageBro;
    }

    public static GiftConsumeMessage parseGiftConsumeMessage(JSONObject jsonObj) {
        GiftConsumeMessage giftConsumeMessage = new GiftConsumeMessage();
        try {
            // Unlike parseGiftBroInfo, uids here come from the plain "uid", "recv_uid" and
            // "real_recv_uid" keys, without the "_64" suffix.
            giftConsumeMessage.uid = jsonObj.optLong("uid", 0);
            giftConsumeMessage.user_yy_num = jsonObj.optString("user_yy_num");
            giftConsumeMessage.user_nick_name = jsonObj.optString("user_nick_name");
            giftConsumeMessage.recv_uid = jsonObj.optLong("recv_uid", 0);
            giftConsumeMessage.recv_yy_num = jsonObj.optString("recv_yy_num");
            giftConsumeMessage.recv_nick_name = jsonObj.optString("recv_nick_name");
            giftConsumeMessage.business_type = jsonObj.optInt("business_type",  0);
            giftConsumeMessage.props_id  = jsonObj.optInt("props_id", 0);
            giftConsumeMessage.props_count  = jsonObj.optInt("props_count", 0);
            giftConsumeMessage.version = jsonObj.optInt("version", 0);
            giftConsumeMessage.expand = jsonObj.optString("expand");
            giftConsumeMessage.real_recv_uid = jsonObj.optLong("real_recv_uid", 0);
            giftConsumeMessage.real_recv_yy_num = jsonObj.optString("real_recv_yy_num");
            giftConsumeMessage.real_recv_nick_name = jsonObj.optString("real_recv_nick_name");
            giftConsumeMessage.props_currency_amount = jsonObj.optLong("props_currency_amount", 0);
            giftConsumeMessage.used_channel = jsonObj.optInt("used_channel", 0);
            giftConsumeMessage.app_id = jsonObj.optInt("app_id", 0);
            giftConsumeMessage.sid = jsonObj.optLong("sid", 0);
            giftConsumeMessage.ssid = jsonObj.optLong("ssid", 0);
        } catch (Exception e) {
            GiftLogger.error("parseGiftConsumeMessageData", "parserResponse error.", e);
        }
        return giftConsumeMessage;
    }

    public static MultiGiftInfo parseMultiGiftInfo(JSONObject jsonObj){
        MultiGiftInfo multiGiftInfo = new MultiGiftInfo();
        try {
            multiGiftInfo.seq = jsonObj.optString("seq", "");
            multiGiftInfo.uid = jsonObj.optLong("uid", 0);
            // This payload names the channel "usedChannel" in camel case, not "used_channel" as
            // the other parsers do. Here, and for result, -1 marks an absent value.
            multiGiftInfo.usedChannel = jsonObj.optInt("usedChannel", -1);
            multiGiftInfo.result = jsonObj.optInt("result", -1);
            multiGiftInfo.message = jsonObj.optString("message", "");
            multiGiftInfo.propsId = jsonObj.optInt("props_id", 0);
            multiGiftInfo.count = jsonObj.optInt("props_count", 0);
            multiGiftInfo.appId = jsonObj.optInt("app_id", 0);

            multiGiftInfo.senderUserInfoJson = jsonObj.optString("senderUserInfoJson");
            // The sender is embedded as a JSON string. If it is not valid JSON, the exception
            // jumps to the outer catch and leaves receivers, expand, combo info and confirmUrl
            // unset.
            if (!TextUtils.isEmpty(multiGiftInfo.senderUserInfoJson)) {
                JSONObject senderUserInfo = new JSONObject(multiGiftInfo.senderUserInfoJson);
                multiGiftInfo.senderUid = senderUserInfo.optLong("uid", 0);
                multiGiftInfo.sendernickname = senderUserInfo.optString("nickName", "");
            }
            multiGiftInfo.recverUserInfosJson = jsonObj.optString("recverUserInfosJson");
            if (!TextUtils.isEmpty(multiGiftInfo.recverUserInfosJson)) {
                JSONArray jsonArray = new JSONArray(multiGiftInfo.recverUserInfosJson);
                for(int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject returns null for an element that is not an object, and the
                    // optLong call below then throws. That ends the loop in the outer catch,
                    // keeping the users already added.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    // Users are appended in array order. optLong("uid") gives 0 when the element
                    // has no uid.
                    SendGiftParamV2.TargetUser userInfo = new SendGiftParamV2.TargetUser(jsonObject.optLong("uid"));
                    userInfo.yyNum = jsonObject.optString("yyno", "");
                    userInfo.nickName = jsonObject.optString("nickName", "");
                    multiGiftInfo.targetUsers.add(userInfo);
                }
            }

            multiGiftInfo.expend = jsonObj.optString("expand", "");
            // This inner try keeps an invalid expand from skipping confirmUrl, which is read after
            // it.
            try {
                JSONObject expend = new JSONObject(multiGiftInfo.expend);
                GiftComboInfo comboInfo = new GiftComboInfo();
                JSONObject comboJsonObject = expend.optJSONObject("comboInfo");
                if (comboJsonObject != null) {
                    comboInfo.comboHits = comboJsonObject.optLong("comboHits", 0);
                    comboInfo.isFinishCombo = Boolean.parseBoolean(comboJsonObject.optString("isFinishCombo", "false"));
                    comboInfo.intervalTime = comboJsonObject.optLong("intervalTime", 0);
                    comboInfo.comboTimesToBroadcastAll = comboJsonObject.optInt("comboTimesToBroadcastAll", 0);
                }
                multiGiftInfo.giftComboInfo = comboInfo;
            } catch (JSONException e) {
                GiftLogger.error("parseGiftBroInfo", "parse expend error.", e);
            }
            multiGiftInfo.confirmUrl = jsonObj.optString("confirmUrl", "");
        } catch (Exception e) {
            GiftLogger.error("parseMultiGiftInfo", "parserResponse error.", e);
        }
        return multiGiftInfo;
    }
}
