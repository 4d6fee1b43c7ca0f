/*
 * Decodes a short notice carrying an app id, a business type and an expand string, read in that
 * order as two 16-bit values and a string.
 */
package tv.athena.gift.signal.services.yymsg;

import app.gift.serial.JsonUtils;

import log.GiftLogger;

import android.util.Log;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * desc: 通知刷新礼物列表的信令协议
 */
@Keep
public class RefreshPropsListMessage implements Serializable {

    /**
     * These fields are private and have no getters; toJsonData and toString are the only methods
     * here that expose them.
     */
    private int app_id;
    private int business_type;
    private String expand;


    /**
     * A failure logs the stack trace and leaves the remaining fields at 0 or null.
     */
    public RefreshPropsListMessage(Unpack unpack) {
        try {
            this.app_id = unpack.popUint16().intValue();
            this.business_type = unpack.popUint16().intValue();
            this.expand = unpack.popString16();
        } catch (Exception e) {
            GiftLogger.errorFormat("RefreshPropsListMessage", Log.getStackTraceString(e));
        }
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        return "RefreshPropsListMessage{" +
                "app_id=" + app_id +
                ", business_type=" + business_type +
                ", expand='" + expand + '\'' +
                '}';
    }
}
