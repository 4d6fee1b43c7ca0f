/*
 * Decodes a prop screen message into seven public fields using the same byte layout and order as
 * UsedPropScreenMessage, and offers JSON and text forms of it. Fields are popped in a fixed order.
 * On error the full stack trace is logged and the fields read so far are kept, with the rest at 0
 * or null.
 */
package tv.athena.gift.signal.services.yymsg;

import log.GiftLogger;

import android.util.Log;

import androidx.annotation.Keep;

import app.gift.serial.JsonUtils;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * 道具的信息
 */
@Keep
public class UsedPropScreenMessageV2 implements Serializable {
    /**
     * uid
     */
    public long uid;
    /**
     * nick
     */
    public String user_nick_name;
    /**
     * recv_uid
     */
    public long recv_uid;
    /**
     * recv_nick
     */
    public String recv_nick_name;
    /**
     * display_text
     */
    public String display_text;
    /**
     * expand
     */
    public String expand;
    /**
     * app id
     */
    public int app_id;

    public UsedPropScreenMessageV2(Unpack unpack) {
        try {
            // The sender and receiver uids are both read as 64-bit values.
            this.uid = unpack.popUint64().longValue();
            this.user_nick_name = unpack.popString16();
            this.recv_uid = unpack.popUint64().longValue();
            this.recv_nick_name = unpack.popString16();
            this.display_text = unpack.popString16();
            this.expand = unpack.popString16();
            // The 2-byte unsigned app id, from 0 to 65535, ends the layout; if the buffer is short
            // it stays 0.
            this.app_id = unpack.popUint16().intValue();
        } catch (Exception e) {
            GiftLogger.errorFormat("UsedPropScreenMessageV2", Log.getStackTraceString(e));
        }
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        // All seven fields are printed with the strings quoted; app_id is labelled appid.
        return "UsedPropScreenMessageV2{" +
                "uid=" + uid +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", recv_uid=" + recv_uid +
                ", recv_nick_name='" + recv_nick_name + '\'' +
                ", display_text='" + display_text + '\'' +
                ", expand='" + expand + '\'' +
                ", appid=" + app_id +
                '}';
    }
}
