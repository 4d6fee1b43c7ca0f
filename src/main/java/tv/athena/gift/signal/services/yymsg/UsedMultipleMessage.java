/*
 * Decodes one multi-receiver used-prop record from an Unpack buffer. The buffer holds the sender's
 * user info, a receiver count, a list of receiver user infos, then the prop, version, channel and
 * app fields, and finally two trailing strings. The constructor is the only decoder here, and its
 * pop order is the layout. A failure is logged and leaves the later fields at their defaults. The
 * getters and setters cover the decoded fields except the two trailing strings, which are reached
 * through the public fields, toString or toJsonData.
 */
package tv.athena.gift.signal.services.yymsg;

import log.GiftLogger;

import androidx.annotation.Keep;

import app.gift.serial.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.yy.mobile.yyprotocol.core.UnmarshalContainer;
import com.yy.mobile.yyprotocol.core.Unpack;

@Keep
public class UsedMultipleMessage implements Serializable {

    /**
     * Read as its own uint32 before the list; the shown code never compares it with
     * recverUserInfos.size().
     */
    public long recverCount;
    public List<UserInfoMessage> recverUserInfos;
    public long props_id;
    public long props_count;
    public UserInfoMessage senderUserInfo;
    public String expand;
    public short business_type;
    public short version;
    public long usedChannel;
    public long app_id;

    //Json for senderUserInfo
    public String senderUserInfoJson;
    //Json for recverUserInfos
    public String recverUserInfosJson;

    public long getApp_id() {
        return app_id;
    }

    public short getBusiness_type() {
        return business_type;
    }

    public String getExpand() {
        return expand;
    }

    public long getProps_count() {
        return props_count;
    }

    public long getProps_id() {
        return props_id;
    }

    public long getRecverCount() {
        return recverCount;
    }

    public List<UserInfoMessage> getRecverUserInfos() {
        return recverUserInfos;
    }

    public UserInfoMessage getSenderUserInfo() {
        return senderUserInfo;
    }

    public long getUsedChannel() {
        return usedChannel;
    }

    public short getVersion() {
        return version;
    }

    public void setApp_id(long app_id) {
        this.app_id = app_id;
    }

    public void setBusiness_type(short business_type) {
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

    public void setRecverCount(long recverCount) {
        this.recverCount = recverCount;
    }

    public void setRecverUserInfos(List<UserInfoMessage> recverUserInfos) {
        this.recverUserInfos = recverUserInfos;
    }

    public void setSenderUserInfo(UserInfoMessage senderUserInfo) {
        this.senderUserInfo = senderUserInfo;
    }

    public void setUsedChannel(long usedChannel) {
        this.usedChannel = usedChannel;
    }

    public void setVersion(short version) {
        this.version = version;
    }

    /**
     * senderUserInfo and the list are created before any data is read, so after a failure they are
     * non-null but may hold only part of the record.
     */
    public UsedMultipleMessage(Unpack unpack) {
        try {
            senderUserInfo = new UserInfoMessage();
            // The sender record is unpacked first and consumes its own bytes, so recverCount is
            // read from the point where it stops.
            senderUserInfo.unmarshall(unpack);
            recverCount = unpack.popUint32().longValue();
            recverUserInfos = new ArrayList<>();
            // Fills the list created just above with UserInfoMessage elements; the instance passed
            // in is the one kept in the field.
            UnmarshalContainer.unmarshalColMarshallable(unpack, recverUserInfos, UserInfoMessage.class);
            // Uint8 values are widened into short, with a range of 0 to 255.
            business_type = unpack.popUint8().shortValue();
            props_id = unpack.popUint32().longValue();
            props_count = unpack.popUint32().longValue();
            version = unpack.popUint8().shortValue();
            expand = unpack.popString16();
            usedChannel = unpack.popUint32().longValue();
            // Here app_id is a 4-byte unsigned field held in a long, whereas UsedMessage reads a
            // 2-byte app_id.
            app_id = unpack.popUint32().longValue();
            // The two JSON strings come last in the layout, so they are only set when every
            // earlier field decoded.
            senderUserInfoJson = unpack.popString16();
            recverUserInfosJson = unpack.popString16();
        } catch (Exception e) {
            GiftLogger.errorFormat("UsedMultipleMessage", e.getLocalizedMessage());
        }
    }

    public String toJsonData() {
        return JsonUtils.toJson(this);
    }

    @Override
    public String toString() {
        // business_type, version and usedChannel are left out; the sender and the list print
        // through their own toString.
        return "UsedMultipleMessage{" +
                "recverCount=" + recverCount +
                ", recverUserInfos=" + recverUserInfos +
                ", props_id=" + props_id +
                ", props_count=" + props_count +
                ", senderUserInfo=" + senderUserInfo +
                ", expand=" + expand +
                ", app_id=" + app_id +
                ", senderUserInfoJson=" + senderUserInfoJson +
                ", recverUserInfosJson=" + recverUserInfosJson +
                '}';
    }
}
