/*
 * Decodes one combo-finish notice from an Unpack buffer into sender, receiver, prop, app and
 * channel fields, then exposes them through getters, setters and a JSON string. The constructor is
 * the only decoder. It pops each field in wire order, so the field sequence is fixed by the sender
 * and must not be reordered. Any read failure is caught and logged, so callers get a partly filled
 * object rather than an exception.
 */
package tv.athena.gift.signal.services.yymsg;

import app.gift.serial.JsonUtils;

import log.GiftLogger;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * 连击打赏结束
 */
@Keep
public class ComboFinishMessage implements Serializable {

    /**
     * uid holds a 32-bit field. A separate 64-bit field, uid_64, is read near the end of the
     * message, and the two are decoded independently.
     */
    private long uid;
    private String user_yy_num;
    private String user_nick_name;

    private long recv_uid;
    private String recv_yy_num;
    private String recv_nick_name;

    /**
     * business_type and version are 16-bit here but 8-bit in GiftConsumeMessage and
     * SignalConsumeConfirmMessage, so each class must keep its own widths.
     */
    private int business_type;
    private long props_id;
    private long props_count;
    private int version;

    private String expand;
    private int app_id;

    private long uid_64;
    private long recv_uid_64;

    private long used_channel;

    /**
     * Reads 15 fields strictly in this order: three for the sender, three for the receiver, four
     * about the prop, then expand, app_id, the two 64-bit ids and used_channel. Each pop moves the
     * read position, so swapping or resizing one read shifts every later value. For example,
     * reading props_id as 16 bits would leave its other two bytes at the start of props_count.
     */
    public ComboFinishMessage(Unpack unpack) {
        try {
            this.uid = unpack.popUint32().longValue();
            this.user_yy_num = unpack.popString16();
            this.user_nick_name = unpack.popString16();

            this.recv_uid = unpack.popUint32().longValue();
            this.recv_yy_num = unpack.popString16();
            this.recv_nick_name = unpack.popString16();

            this.business_type = unpack.popUint16().intValue();
            this.props_id = unpack.popUint32().longValue();
            this.props_count = unpack.popUint32().longValue();
            this.version = unpack.popUint16().intValue();

            this.expand = unpack.popString16();
            this.app_id = unpack.popUint16().intValue();
            this.uid_64 = unpack.popUint64().longValue();
            this.recv_uid_64 = unpack.popUint64().longValue();
            this.used_channel = unpack.popUint32().longValue();

        } catch (Exception e) {
            GiftLogger.errorFormat("ComboFinishMessage", e.getLocalizedMessage());
        }
    }

    public int getApp_id() {
        return this.app_id;
    }

    public int getBusiness_type() {
        return this.business_type;
    }

    public String getExpand() {
        return this.expand;
    }

    public long getProps_count() {
        return this.props_count;
    }

    public long getProps_id() {
        return this.props_id;
    }

    public String getRecv_nick_name() {
        return this.recv_nick_name;
    }

    public long getRecv_uid() {
        return this.recv_uid;
    }

    public long getRecv_uid_64() {
        return this.recv_uid_64;
    }

    public String getRecv_yy_num() {
        return this.recv_yy_num;
    }

    public long getUid() {
        return this.uid;
    }

    public long getUid_64() {
        return this.uid_64;
    }

    public long getUsed_channel() {
        return this.used_channel;
    }

    public String getUser_nick_name() {
        return this.user_nick_name;
    }

    public String getUser_yy_num() {
        return this.user_yy_num;
    }

    public int getVersion() {
        return this.version;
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

    public void setProps_id(long props_id) {
        this.props_id = props_id;
    }

    public void setRecv_nick_name(String recv_nick_name) {
        this.recv_nick_name = recv_nick_name;
    }

    public void setRecv_uid(long recv_uid) {
        this.recv_uid = recv_uid;
    }

    public void setRecv_uid_64(long recv_uid_64) {
        this.recv_uid_64 = recv_uid_64;
    }

    public void setRecv_yy_num(String recv_yy_num) {
        this.recv_yy_num = recv_yy_num;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUid_64(long uid_64) {
        this.uid_64 = uid_64;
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
     * Returns whatever JsonUtils.toJson produces for this object; no field is filtered or checked
     * here.
     */
    public String toJsonData() {
        return JsonUtils.toJson(this);
    }
}
