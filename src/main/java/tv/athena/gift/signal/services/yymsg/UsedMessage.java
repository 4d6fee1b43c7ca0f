/*
 * Decodes one used-prop record from a binary Unpack buffer into public fields, then offers
 * getters, setters, a JSON form and a short text form of it. The constructor pops every field in
 * one fixed order, and that order is the wire layout: each pop consumes the bytes the next pop
 * would otherwise read. A decode error stops at the failing field and is only logged. The object
 * is still built, with the earlier fields set and the rest left at 0 or null. toJsonData passes
 * the whole instance to JsonUtils.
 */
package tv.athena.gift.signal.services.yymsg;

import log.GiftLogger;

import androidx.annotation.Keep;

import app.gift.serial.JsonUtils;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

@Keep
public class UsedMessage implements Serializable {

    /**
     * Moving or dropping any single pop shifts every later read onto the wrong bytes. Callers get
     * no sign of failure, so they cannot tell a complete record from one cut short by a short or
     * malformed buffer.
     */
    public UsedMessage(Unpack unpack) {
        try {
            // Unsigned 32-bit ids are widened into long, so a value above 2147483647, such as
            // 4000000000, stays positive.
            this.uid = unpack.popUint32().longValue();
            this.user_yy_num = unpack.popString16();
            this.user_nick_name = unpack.popString16();

            this.recv_uid = unpack.popUint32().longValue();
            this.recv_yy_num = unpack.popString16();
            this.recv_nick_name = unpack.popString16();

            // An unsigned 8-bit value held in an int ranges from 0 to 255.
            this.business_type = unpack.popUint8().intValue();

            this.props_id = unpack.popUint32().longValue();
            this.props_count = unpack.popUint32().longValue();

            this.version = unpack.popUint8().intValue();

            this.expand = unpack.popString16();

            this.real_recv_uid = unpack.popUint32().longValue();
            this.real_recv_yy_num = unpack.popString16();
            this.real_recv_nick_name = unpack.popString16();
            // Unlike the unsigned ids around it, this amount is read as a signed 64-bit value, so
            // a negative amount comes through as negative.
            this.props_currency_amount = unpack.popInt64().longValue();
            this.used_channel = unpack.popUint32().longValue();
            // Only two bytes are read here, so app_id ranges from 0 to 65535.
            this.app_id = unpack.popUint16().intValue();
            // The three 64-bit ids are read last, after the 32-bit uid, recv_uid and
            // real_recv_uid, and both forms are kept side by side.
            this.uid_64 = unpack.popUint64().longValue();
            this.recv_uid_64 = unpack.popUint64().longValue();
            this.real_recv_uid_64 = unpack.popUint64().longValue();

        } catch (Exception e) {
            // Only the localized message is logged, and it can be null for an exception built
            // without a message; the stack trace is not recorded.
            GiftLogger.errorFormat("UsedMessage", e.getLocalizedMessage());
        }
    }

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
    public long real_recv_uid;
    public String real_recv_yy_num;
    public String real_recv_nick_name;
    public long props_currency_amount;
    public long used_channel;
    public int app_id;

    public long uid_64;
    public long recv_uid_64;
    public long real_recv_uid_64;


    public int getApp_id() {
        return app_id;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public String getExpand() {
        return expand;
    }

    public long getProps_count() {
        return props_count;
    }

    public long getProps_currency_amount() {
        return props_currency_amount;
    }

    public long getProps_id() {
        return props_id;
    }

    public String getReal_recv_nick_name() {
        return real_recv_nick_name;
    }

    public long getReal_recv_uid() {
        return real_recv_uid;
    }

    public String getReal_recv_yy_num() {
        return real_recv_yy_num;
    }

    public String getRecv_nick_name() {
        return recv_nick_name;
    }

    public long getRecv_uid() {
        return recv_uid;
    }

    public String getRecv_yy_num() {
        return recv_yy_num;
    }

    public long getUid() {
        return uid;
    }

    public long getUsed_channel() {
        return used_channel;
    }

    public String getUser_nick_name() {
        return user_nick_name;
    }

    public String getUser_yy_num() {
        return user_yy_num;
    }

    public int getVersion() {
        return version;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setProps_count(long props_count) {
        this.props_count = props_count;
    }

    public void setProps_currency_amount(long props_currency_amount) {
        this.props_currency_amount = props_currency_amount;
    }

    public void setProps_id(long props_id) {
        this.props_id = props_id;
    }

    public void setReal_recv_nick_name(String real_recv_nick_name) {
        this.real_recv_nick_name = real_recv_nick_name;
    }

    public void setReal_recv_uid(long real_recv_uid) {
        this.real_recv_uid = real_recv_uid;
    }

    public void setReal_recv_yy_num(String real_recv_yy_num) {
        this.real_recv_yy_num = real_recv_yy_num;
    }

    public void setRecv_nick_name(String recv_nick_name) {
        this.recv_nick_name = recv_nick_name;
    }

    public void setRecv_uid(long recv_uid) {
        this.recv_uid = recv_uid;
    }

    public void setRecv_yy_num(String recv_yy_num) {
        this.recv_yy_num = recv_yy_num;
    }

    /**
     * The int argument is widened to long, so a negative int such as -1 stays -1 rather than
     * becoming 4294967295.
     */
    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUsed_channel(long used_channel) {
        this.used_channel = used_channel;
    }

    public void setUser_nick_name(String user_nick_name) {
        this.user_nick_name = user_nick_name;
    }

    public void setUser_yy_num(String user_yy_num) {
        this.user_yy_num = user_yy_num;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * Hands the whole instance to JsonUtils, unlike toString, which prints only a chosen subset of
     * fields.
     */
    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        // Only nick names, prop id and count, channel, expand and app id are printed; ids, yy
        // numbers, business type, version and the currency amount are left out.
        return "UsedMessage{" +
                "user_nick_name=" + user_nick_name +
                ", recv_nick_name=" + recv_nick_name +
                ", props_id=" + props_id +
                ", props_count=" + props_count +
                ", used_channel=" + used_channel +
                ", expand=" + expand +
                ", app_id=" + app_id +
                '}';
    }
}
