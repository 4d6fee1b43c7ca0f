/*
 * Decodes the reply confirming a prop consumption: a result code and seq string, sender and
 * receiver identities, the prop and purchase figures, then version, expand, app id and a message
 * string. The constructor pops 18 fields in wire order and catches any failure, so callers get a
 * partly filled object rather than an exception. The fields are public and are also mirrored by
 * getters and setters. The object can be rendered as JSON or as a short toString.
 */
package tv.athena.gift.signal.services.yymsg;

import app.gift.serial.JsonUtils;

import log.GiftLogger;

import androidx.annotation.Keep;

import java.io.Serializable;

import com.yy.mobile.yyprotocol.core.Unpack;

/**
 * 确认消耗的包体
 */
@Keep
public class SignalConsumeConfirmMessage implements Serializable {

    /**
     * result is read first and seq second. No value of result is interpreted here, so callers
     * decide what counts as success.
     */
    public long result;
    public String seq;

    /**
     * Unlike GiftConsumeMessage, uid and recv_uid are 32-bit fields here, and no 64-bit id is
     * read.
     */
    public long uid;
    public String user_yy_num;
    public String user_nick_name;

    public long recv_uid;
    public String recv_yy_num;
    public String recv_nick_name;

    public int business_type;
    public long props_id;
    public long props_count;
    public long props_buy_count;
    public int props_buy_currency_type;
    /**
     * A double is exact only up to 2^53. A 64-bit amount such as 9007199254740993 is stored as
     * 9007199254740992, while smaller amounts convert exactly.
     */
    public double props_buy_currency_amount;
    public int version;
    public String expand;
    public int appid;

    public String message;

    /**
     * The 8-bit business_type and currency type sit between 32-bit and 64-bit reads, so each width
     * must match the wire for the later fields to line up.
     */
    public SignalConsumeConfirmMessage(Unpack unpack) {
        try {
            this.result = unpack.popUint32().longValue();
            this.seq = unpack.popString16();

            this.uid = unpack.popUint32().longValue();
            this.user_yy_num = unpack.popString16();
            this.user_nick_name = unpack.popString16();

            this.recv_uid = unpack.popUint32().longValue();
            this.recv_yy_num = unpack.popString16();
            this.recv_nick_name = unpack.popString16();

            this.business_type = unpack.popUint8().intValue();
            this.props_id = unpack.popUint32().longValue();
            this.props_count = unpack.popUint32().longValue();
            // props_buy_count is read separately from props_count, and the two are never compared.
            this.props_buy_count = unpack.popUint32().longValue();

            this.props_buy_currency_type = unpack.popUint8().intValue();
            //外部为double 这里是Uint64   转换一下
            this.props_buy_currency_amount = unpack.popUint64().doubleValue();

            this.version = unpack.popUint8().intValue();
            this.expand = unpack.popString16();
            this.appid = unpack.popUint16().intValue();
            this.message = unpack.popString16();
        } catch (Exception e) {
            // Failures are logged under the tag ConsumeConfirmMessageV2, not the class name, so
            // search the logs for that tag.
            GiftLogger.errorFormat("ConsumeConfirmMessageV2", e.getLocalizedMessage());
        }

    }

    /**
     * Getters and setters exist for every field and work on the same public fields that callers
     * may also access directly.
     */
    public int getAppid() {

        return this.appid;
    }

    public int getBusiness_type() {

        return this.business_type;
    }

    public String getExpand() {

        return this.expand;
    }

    public String getMessage() {

        return this.message;
    }

    public long getProps_buy_count() {

        return this.props_buy_count;
    }

    public double getProps_buy_currency_amount() {

        return this.props_buy_currency_amount;
    }

    public int getProps_buy_currency_type() {

        return this.props_buy_currency_type;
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

    public String getRecv_yy_num() {

        return this.recv_yy_num;
    }

    public long getResult() {

        return this.result;
    }

    public String getSeq() {

        return this.seq;
    }

    public long getUid() {

        return this.uid;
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

    public void setAppid(int appid) {

        this.appid = appid;
    }

    public void setBusiness_type(int business_type) {

        this.business_type = business_type;
    }

    public void setExpand(String expand) {

        this.expand = expand;
    }

    public void setMessage(String message) {

        this.message = message;
    }

    public void setProps_buy_count(long props_buy_count) {

        this.props_buy_count = props_buy_count;
    }

    public void setProps_buy_currency_amount(double props_buy_currency_amount) {

        this.props_buy_currency_amount = props_buy_currency_amount;
    }

    public void setProps_buy_currency_type(int props_buy_currency_type) {

        this.props_buy_currency_type = props_buy_currency_type;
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

    public void setRecv_yy_num(String recv_yy_num) {

        this.recv_yy_num = recv_yy_num;
    }

    public void setResult(long result) {

        this.result = result;
    }

    public void setSeq(String seq) {

        this.seq = seq;
    }

    public void setUid(long uid) {

        this.uid = uid;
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

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    /**
     * Prints only result, seq, the prop counts and expand. Names, ids and the purchase amount are
     * left out, so use toJsonData when the full content is needed.
     */
    @Override
    public String toString() {
        return "SignalConsumeConfirmMessage{" +
                "result=" + result +
                ", seq=" + seq +
                ", props_id=" + props_id +
                ", props_count=" + props_count +
                ", props_buy_count=" + props_buy_count +
                ", expand=" + expand +
                '}';
    }
}
