/*
 * Decodes a prop screen message from an Unpack buffer into seven public fields and offers JSON and
 * text forms of it. The constructor pops the fields in a fixed order. On error it logs the full
 * stack trace and keeps the fields read so far, leaving the rest at 0 or null.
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
public class UsedPropScreenMessage implements Serializable {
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

    public UsedPropScreenMessage(Unpack unpack) {
        try {
            // Both uids are 64-bit here, with no 32-bit form read beside them.
            this.uid = unpack.popUint64().longValue();
            this.user_nick_name = unpack.popString16();
            this.recv_uid = unpack.popUint64().longValue();
            this.recv_nick_name = unpack.popString16();
            this.display_text = unpack.popString16();
            this.expand = unpack.popString16();
            // The last field is a 2-byte unsigned app id, from 0 to 65535; a buffer that ends
            // early fails here and leaves app_id at 0.
            this.app_id = unpack.popUint16().intValue();
        } catch (Exception e) {
            GiftLogger.errorFormat("UsedPropScreenMessage", Log.getStackTraceString(e));
        }
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        // Prints every field with the strings quoted; app_id appears under the key appid.
        return "UsedPropScreenMessage{" +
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
