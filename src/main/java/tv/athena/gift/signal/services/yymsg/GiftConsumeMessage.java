/*
 * Decodes a gift-consume notice from an Unpack buffer into public fields covering sender, named
 * receiver, real receiver, prop, price, channel, app and sid/ssid values. It renders the result as
 * JSON or as a full toString. A no-argument constructor also lets callers build an instance by
 * setting the fields directly.
 */
package tv.athena.gift.signal.services.yymsg;

import app.gift.serial.JsonUtils;

import log.GiftLogger;

import android.util.Log;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

@Keep
public class GiftConsumeMessage implements Serializable {

    public long uid;
    public String user_yy_num;
    public String user_nick_name;

    public long recv_uid;
    public String recv_yy_num;
    public String recv_nick_name;

    public int business_type;
    public long props_id;
    public long props_count;
    public int version;

    public String expand;

    /**
     * The real_recv_* trio is a second receiver identity read after expand. It is decoded
     * independently of recv_*, so the two may hold different values.
     */
    public long real_recv_uid;
    public String real_recv_yy_num;
    public String real_recv_nick_name;

    public long props_currency_amount;
    public long used_channel;
    public int app_id;

    public long sid;
    public long ssid;

    /**
     * Leaves every field at 0 or null; callers fill the public fields themselves.
     */
    public GiftConsumeMessage() {
    }

    /**
     * Field widths differ from the other messages here. uid, recv_uid and real_recv_uid are
     * 64-bit, business_type and version are 8-bit, and app_id is 16-bit, so the reads cannot be
     * copied from ComboFinishMessage.
     */
    public GiftConsumeMessage(Unpack unpack) {
        try {
            this.uid = unpack.popUint64().longValue();
            this.user_yy_num = unpack.popString16();
            this.user_nick_name = unpack.popString16();

            this.recv_uid = unpack.popUint64().longValue();
            this.recv_yy_num = unpack.popString16();
            this.recv_nick_name = unpack.popString16();

            this.business_type = unpack.popUint8().intValue();
            this.props_id = unpack.popUint32().longValue();
            this.props_count = unpack.popUint32().longValue();
            this.version = unpack.popUint8().intValue();

            this.expand = unpack.popString16();

            this.real_recv_uid = unpack.popUint64().longValue();
            this.real_recv_yy_num = unpack.popString16();
            this.real_recv_nick_name = unpack.popString16();

            this.props_currency_amount = unpack.popUint64().longValue();
            this.used_channel = unpack.popUint32().longValue();
            this.app_id = unpack.popUint16().intValue();

            this.sid = unpack.popUint64().longValue();
            this.ssid = unpack.popUint64().longValue();

        } catch (Exception e) {
            // Logs the full stack trace rather than only the message. Fields after the failing
            // read stay 0 or null.
            GiftLogger.errorFormat("GiftConsumeMessage", Log.getStackTraceString(e));
        }
    }


    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    /**
     * Prints every decoded field, including nicknames, so the output reflects the full wire
     * content.
     */
    @Override
    public String toString() {
        return "GiftConsumeMessage{" +
                "uid=" + uid +
                ", user_yy_num='" + user_yy_num + '\'' +
                ", user_nick_name='" + user_nick_name + '\'' +
                ", recv_uid=" + recv_uid +
                ", recv_yy_num='" + recv_yy_num + '\'' +
                ", recv_nick_name='" + recv_nick_name + '\'' +
                ", business_type=" + business_type +
                ", props_id=" + props_id +
                ", props_count=" + props_count +
                ", version=" + version +
                ", expand='" + expand + '\'' +
                ", real_recv_uid=" + real_recv_uid +
                ", real_recv_yy_num='" + real_recv_yy_num + '\'' +
                ", real_recv_nick_name='" + real_recv_nick_name + '\'' +
                ", props_currency_amount=" + props_currency_amount +
                ", used_channel=" + used_channel +
                ", app_id=" + app_id +
                ", sid=" + sid +
                ", ssid=" + ssid +
                '}';
    }
}
